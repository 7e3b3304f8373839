/*
 * Bottom-docked dialog for picking a number on a RulerView and reporting it as a whole number.
 * Scrolling only updates the label, while an end result is stored rounded in value. Confirm passes
 * value to ConfirmListener before dismissing; close dismisses without reporting.
 */
package com.peldadex.ysrjlapp.ui.personal.personalInfo.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.ui.base.BaseBottomDialogFragment;
import com.peldadex.ysrjlapp.widget.RulerView;

import java.math.BigDecimal;

public class RulerSelectHeightDialog extends BaseBottomDialogFragment implements View.OnClickListener, RulerView.OnChooseResulterListener {

    private FrameLayout fl_close;
    private TextView tv_result;
    private RulerView rv;
    private Button btn_confirm;

    private ConfirmListener listener;
    /**
     * Starting value as text. process() scrolls the ruler to it, so setValue must give text that
     * Float.valueOf can parse, or it throws.
     */
    private String value = "150";

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ruler_select_height;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setValue(String value) {
        this.value = value;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Sets bottom gravity on the dialog's window once the dialog has started.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    protected void initView() {
        fl_close = mFinder.find(R.id.fl_close);
        tv_result = mFinder.find(R.id.tv_result);
        rv = mFinder.find(R.id.rv);
        btn_confirm = mFinder.find(R.id.btn_confirm);
    }

    @Override
    protected void setListener() {
        rv.setOnChooseResulterListener(this);
        btn_confirm.setOnClickListener(this);
        fl_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                if (listener != null) {
                    // Sends the value from the latest onEndResult, or the starting one when there
                    // has been none since opening.
                    listener.onClickConfirm(value);
                }
                dismiss();
                break;
            case R.id.fl_close:
                dismiss();
                break;

        }
    }

    @Override
    protected void process() {
        rv.computeScrollTo(Float.valueOf(value));
    }

    @Override
    public void onEndResult(String result) {
        // Only end results reach value, so confirm does not send the label text set by
        // onScrollResult.
        value = getFormatNumber(result);
    }

    @Override
    public void onScrollResult(String result) {
        tv_result.setText(getFormatNumber(result));
    }


    /**
     * 格式化数字，四舍五入取整
     */
    private String getFormatNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        BigDecimal decimal = new BigDecimal(value);
        // Rounds half up to an integer: "165.5" gives "166" and "165.4" gives "165". Empty input
        // gives "", and other non-numeric text makes new BigDecimal throw NumberFormatException.
        return decimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + "";
    }

    public interface ConfirmListener {
        void onClickConfirm(String value);
    }


}
