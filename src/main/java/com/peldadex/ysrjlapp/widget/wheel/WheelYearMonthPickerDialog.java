/*
 * Presents a YearMonthPickerView as a bottom-anchored dialog with cancel and confirm buttons.
 * Every constructor runs init to remove the title, set bottom gravity, a transparent background
 * and a slide animation, and then set the inflated layout as full-width content. setData seeds the
 * picker's year and month. Confirm sends the picker's first and second strings to the
 * CommitLisenter and dismisses; cancel just dismisses.
 */
package com.peldadex.ysrjlapp.widget.wheel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.peldadex.ysrjlapp.R;

public class WheelYearMonthPickerDialog extends Dialog implements View.OnClickListener {
    private YearMonthPickerView pickerView;
    private CommitLisenter listenter;

    private TextView tv_cancel,tv_ok;

    public WheelYearMonthPickerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);

    }

    public WheelYearMonthPickerDialog(Context context, int theme) {
        super(context, theme);
        init(context);

    }

    public WheelYearMonthPickerDialog(Context context) {
        super(context);
        init(context);
    }

    /**
     * Window features must be requested before content is set, so this runs first.
     */
    private void init(Context context) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        // A transparent background means only the layout's own drawing is seen, not the default
        // dialog panel.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(R.style.wheelDialogAnimBottom);

        LayoutInflater inflater = getLayoutInflater();
        // No parent view is given here; the explicit LayoutParams passed to setContentView set the
        // size.
        View dialogContent = inflater.inflate(R.layout.view_dialog_wheel_year_month_picker, null);
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // The display width in pixels makes the sheet as wide as the screen.
        int width = display.getWidth();

        super.setContentView(dialogContent, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

        pickerView = (YearMonthPickerView) dialogContent.findViewById(R.id.picker);
        tv_cancel = (TextView) dialogContent.findViewById(R.id.tv_cancel);
        tv_ok = (TextView) dialogContent.findViewById(R.id.tv_ok);

        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    /**
     * Passes year and month strings to the picker unchanged. Empty values keep the picker's
     * current defaults.
     */
    public void setData(String first, String second) {
        pickerView.setData(first, second);
    }

    /**
     * Stores one listener and overwrites any previous one.
     */
    public void setOnCommitListenter(CommitLisenter listenter) {
        this.listenter = listenter;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel and confirm ids are handled.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                // The listener is called with no null check, so it has to be registered before
                // confirm can be tapped. The picker is read before dismiss.
                listenter.setOnCommitListener(pickerView.getFirstStr(), pickerView.getSecondStr());
                dismiss();
                break;
        }
    }

    /**
     * Receives the confirmed year and month strings from the confirm button.
     */
    public interface CommitLisenter {
        void setOnCommitListener(String first, String second);
    }
}
