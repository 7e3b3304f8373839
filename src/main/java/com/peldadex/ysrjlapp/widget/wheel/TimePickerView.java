/*
 * Combines two ScrollerPickerViews from view_wheel_second_picker into an hour-and-minute picker.
 * The hour wheel holds "00时" to "23时" plus a trailing "暂不选择", and the minute wheel holds "00分" to
 * "59分". Both lists are filled in the constructor, and fillView loads them into the wheels from
 * onFinishInflate or from setData. Choosing the trailing hour entry empties the minute wheel, and
 * picking an hour refills it at "00分"; getFirstStr and getSecondStr return the selections without
 * their unit characters.
 */
package com.peldadex.ysrjlapp.widget.wheel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.peldadex.ysrjlapp.R;

import java.util.ArrayList;

/**
 * 时分 选择器
 */
public class TimePickerView extends LinearLayout {

	private static final int REFRESH_VIEW = 0x001;
	/**
	 * Last id each wheel reported through endSelect; -1 until the first report.
	 */
	private int tempFirstIndex = -1;
	private int temTwoIndex = -1;

	private ScrollerPickerView firstPicker;
	private ScrollerPickerView twoPicker;

	/** 第一个选择框存放的数据 **/
	private ArrayList<String> mFirstList = new ArrayList<String>();

	/** 第2个选择框存放的数据 **/
	private ArrayList<String> mSecondList = new ArrayList<String>();

	/** 默认选中数据**/
	private String DEFUALT_First = "00时";
	private String DEFUALT_Two = "00分";

	/**
	 * Passed to each wheel before its data, since ScrollerPickerView appends the suffix while
	 * building rows.
	 */
	private String firstSuffix = "";
	private String secondSuffix = "";

	public interface OnSelectingListener {

		void selected(boolean selected);

	}

	private OnSelectingListener onSelectingListener;

	public TimePickerView(Context context) {
		super(context);
		initData();
	}

	public TimePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
	}

	/**
	 * Builds 25 hour entries, with "暂不选择" at index 24, and 60 zero-padded minute entries.
	 */
	private void initData() {
		for (int i = 0; i < 24; i++) {
			if (i < 10) {
				mFirstList.add("0" + i + "时");
			} else {
				mFirstList.add(i + "时");
			}
		}
		mFirstList.add("暂不选择");
		for (int j = 0; j < 60; j++) {
			if (j < 10) {
				mSecondList.add("0" + j + "分");
			} else {
				mSecondList.add(j + "分");
			}

		}
	}

	/**
	 * 设置选择器默认值
	 */
	public void setData(String first, String second) {
		// The unit is appended so that "08" becomes "08时" and matches the padded list text at
		// index 8. Empty arguments keep the previous defaults, and fillView then reapplies both
		// wheels.
		if (!TextUtils.isEmpty(first)) {
			DEFUALT_First = first + "时";
		}
		if (!TextUtils.isEmpty(second)) {
			DEFUALT_Two = second + "分";
		}

		fillView();
	}

	private void fillView() {
		// The layout is inflated into this view only on the first call; later calls look up the
		// wheels already attached.
		View view = firstPicker == null ? LayoutInflater.from(getContext()).inflate(R.layout.view_wheel_second_picker, this) : this;

		firstPicker = (ScrollerPickerView) view.findViewById(R.id.first);
		twoPicker = (ScrollerPickerView) view.findViewById(R.id.second);
		firstPicker.setSuffix(firstSuffix);
		twoPicker.setSuffix(secondSuffix);

		firstPicker.setData(mFirstList);
		int index = 0;
		try {
			index = mFirstList.indexOf(DEFUALT_First);
		} catch (Exception e) {
			e.printStackTrace();
		}
		firstPicker.setDefault(index);
		twoPicker.setData(mSecondList);
		index = 0;
		try {
			index = mSecondList.indexOf(DEFUALT_Two);
		} catch (Exception e) {
			e.printStackTrace();
		}
		twoPicker.setDefault(index);

		firstPicker.setOnSelectListener(new ScrollerPickerView.OnSelectListener() {
			@Override
			public void selecting(int id, String text) {

			}

			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null) {
					return;
				}
				// If a new id is beyond the row count, the hour wheel is moved to its last row.
				if (tempFirstIndex != id) {
					int integer = Integer.valueOf(firstPicker.getListSize());
					if (id > integer) {
						firstPicker.setDefault(integer - 1);
					}

				}
				tempFirstIndex = id;
				// Index 24 is "暂不选择", which empties the minute wheel; any other hour refills an
				// empty minute wheel and moves it to "00分".
				if (tempFirstIndex == mFirstList.size() - 1) {// 如果第一个选中了暂不选择，第二项应该清空
					twoPicker.setData(new ArrayList<String>());
					twoPicker.invalidate();
				} else {
					if (twoPicker.getListSize() == 0) {
						twoPicker.setData(mSecondList);
						twoPicker.setDefault(0);
						twoPicker.invalidate();
					}
				}

			}
		});

		twoPicker.setOnSelectListener(new ScrollerPickerView.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {

			}

			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null) {
					return;
				}
				if (temTwoIndex != id) {
					String selectedText = firstPicker.getSelectedText();
					// While the hour wheel has nothing selected, the new minute id is not
					// recorded.
					if (selectedText == null || selectedText.equals("")) {
						return;
					}
					int integer = Integer.valueOf(twoPicker.getListSize());
					if (id > integer) {
						twoPicker.setDefault(integer - 1);
					}

				}
				temTwoIndex = id;

			}
		});

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// When the view is declared in XML, this inflates the wheels and selects "00时" and "00分".
		fillView();
	}

	public String getFirstStr() {
		String str = "";
		// 如果是暂不选择那么就返回空
		if (firstPicker.getSelected() != firstPicker.getListSize() - 1) {
			// For example "08时" becomes "08"; if no hour is selected this yields "".
			str = firstPicker.getSelectedText().trim().replace("时", "");
		}
		return str;
	}

	public String getSecondStr() {
		String str = "";
		// getSelected is -1 when the minute wheel was emptied or no row sits in the band, so "" is
		// returned.
		if (twoPicker.getSelected() != -1) {
			str = twoPicker.getSelectedText().trim().replace("分", "");
		}
		return str;
	}

}
