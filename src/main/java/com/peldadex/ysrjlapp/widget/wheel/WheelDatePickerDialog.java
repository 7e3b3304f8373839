/*
 * Shows a date picker as a sheet anchored to the bottom of the screen, with cancel and confirm
 * buttons. Each constructor calls init, which sets up the window, inflates the layout and wires
 * both buttons to onClick. setData passes starting values to the DatePickerView. On confirm, the
 * picker's year, month and day strings go to the registered CommitLisenter and the dialog closes.
 * Cancel closes it without a callback.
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

public class WheelDatePickerDialog extends Dialog implements View.OnClickListener {
    private DatePickerView pickerView;
    private CommitLisenter listenter;

    private TextView tv_cancel,tv_ok;

    public WheelDatePickerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);

    }

    public WheelDatePickerDialog(Context context, int theme) {
        super(context, theme);
        init(context);

    }

    public WheelDatePickerDialog(Context context) {
        super(context);
        init(context);
    }

    /**
     * Window features are requested first because Android rejects requestFeature once content has
     * been set.
     */
    private void init(Context context) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        // A transparent window background leaves only the inflated layout visible, with no default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(R.style.wheelDialogAnimBottom);

        LayoutInflater inflater = getLayoutInflater();
        // The view is inflated with no parent, so its size comes only from the LayoutParams below.
        View dialogContent = inflater.inflate(R.layout.view_dialog_wheel_date_picker, null);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Width is the default display's width in pixels, so the sheet spans the screen edge to
        // edge.
        int width = display.getWidth();

        super.setContentView(dialogContent, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

        pickerView = (DatePickerView) dialogContent.findViewById(R.id.picker);

        tv_cancel = (TextView) dialogContent.findViewById(R.id.tv_cancel);
        tv_ok = (TextView) dialogContent.findViewById(R.id.tv_ok);

        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    /**
     * The three strings are passed to the picker unchanged.
     */
    public void setData(String first, String second, String three) {
        pickerView.setData(first, second, three);
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnCommitListenter(CommitLisenter listenter) {
        this.listenter = listenter;
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than the two buttons fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                // The listener must be set before confirm is tapped, because it is called here
                // without a null check. The values are read before dismiss runs.
                listenter.setOnCommitListener(pickerView.getYear(),pickerView.getMonth(),pickerView.getDay());
                dismiss();
                break;
        }
    }

    /**
     * Receives the confirmed date as strings; despite its name, the method delivers a result and
     * registers nothing.
     */
    public interface CommitLisenter {
        void setOnCommitListener(String year, String month,String day);
    }
}
