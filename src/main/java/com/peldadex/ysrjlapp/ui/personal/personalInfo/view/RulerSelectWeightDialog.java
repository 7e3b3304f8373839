/*
 * Bottom sheet for choosing a number on a RulerView with one decimal place. The label follows each
 * scroll result, but value follows only end results. The confirm button delivers value to
 * ConfirmListener and closes; the close area just dismisses.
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

public class RulerSelectWeightDialog extends BaseBottomDialogFragment implements View.OnClickListener, RulerView.OnChooseResulterListener {

    private FrameLayout fl_close;
    private TextView tv_result;
    private RulerView rv;
    private Button btn_confirm;

    private ConfirmListener listener;
    /**
     * Starting value, replaced by setValue. If confirmed before any end result it goes out
     * unformatted, for example "50" rather than "50.0".
     */
    private String value = "50";

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ruler_select_weight;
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
        // Places the window at the bottom of the screen through its layout gravity.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    protected void initView() {
        fl_close = mFinder.find(R.id.fl_close);
        rv = mFinder.find(R.id.rv);
        tv_result = mFinder.find(R.id.tv_result);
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
        // Float.valueOf needs numeric text here; otherwise NumberFormatException is thrown before
        // the ruler moves.
        rv.computeScrollTo(Float.valueOf(value));
    }

    @Override
    public void onEndResult(String result) {
        // After setValue this is the only place value changes, so confirm reports the latest end
        // result.
        value = getFormatNumber(result);
    }

    @Override
    public void onScrollResult(String result) {
        tv_result.setText(getFormatNumber(result));
    }


    /**
     * 格式化数字，保留1位小数
     */
    private String getFormatNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        BigDecimal decimal = new BigDecimal(value);
        // Rounds half up to one decimal: "49.95" gives "50.0" and "50" gives "50.0". Empty input
        // returns "", and non-numeric text throws.
        decimal = decimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        return decimal.toPlainString().toString();
    }

    public interface ConfirmListener {
        void onClickConfirm(String value);
    }
}
