/*
 * Shows a CityPickerView from view_dialog_wheel_city_picker in a title-less dialog pinned to the
 * bottom of the screen with a transparent background, plus cancel and confirm buttons. setData
 * forwards a starting province, city and district to the picker. Confirming hands the picker's
 * current three values to the registered CommitLisenter and then dismisses; cancelling only
 * dismisses.
 */
package com.peldadex.ysrjlapp.widget.wheel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.peldadex.ysrjlapp.R;

public class WheelCityPickerDialog extends Dialog implements View.OnClickListener {

	private CityPickerView pickerView;
	private TextView tv_cancel, tv_ok;
	private CommitLisenter listenter;

	public WheelCityPickerDialog(Context context) {
		super(context);
		init(context);
	}

	public WheelCityPickerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public WheelCityPickerDialog(Context context, int themeResId) {
		super(context, themeResId);
		init(context);
	}

	private void init(Context context) {
		Window window = getWindow();
		// Window features have to be requested before any content is set, so this comes before
		// setContentView below.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.BOTTOM);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setWindowAnimations(R.style.wheelDialogAnimBottom);

		View view = getLayoutInflater().inflate(R.layout.view_dialog_wheel_city_picker, null);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// The content width is the display width, so the sheet spans the screen while gravity
		// keeps it at the bottom.
		super.setContentView(view, new ViewGroup.LayoutParams(display.getWidth(),
			ViewGroup.LayoutParams.MATCH_PARENT));
		pickerView = (CityPickerView) view.findViewById(R.id.picker);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_cancel.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
	}

	/**
	 * 设置数据
	 */
	public void setData(String provice, String city, String district) {
		pickerView.setData(provice, city, district);

	}

	/**
	 * onClick calls this listener directly when the confirm button is pressed, so it needs to be
	 * set before the dialog is confirmed.
	 */
	public void setOnCommitListenter(CommitLisenter lisenter) {
		listenter = lisenter;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.tv_cancel :
				dismiss();
				break;
			case R.id.tv_ok :// 确定
				listenter.setOnCommitListener(pickerView.getProvince(), pickerView.getCity(),
					pickerView.getDistrict());
				dismiss();
				break;

			default :
				break;
		}

	}

	/**
	 * Receives the picker's values in the order province, city, district.
	 */
	public interface CommitLisenter {

		void setOnCommitListener(String province, String city, String district);
	}

}
