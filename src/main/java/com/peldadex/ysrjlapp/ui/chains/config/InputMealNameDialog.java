/*
 * Modal dialog that asks for a meal name and hands the trimmed, non-empty text to a ClickListener.
 * The layout is inflated in the constructor, so the chained setters can fill the title and the
 * starting text before show(). onStart then sizes the window, and confirm checks the input before
 * dismissing.
 */
package com.peldadex.ysrjlapp.ui.chains.config;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.widget.ClearEditText;

public class InputMealNameDialog extends Dialog implements View.OnClickListener {

    private Button btn_cancel;
    private Button btn_confirm;
    private TextView tv_title;
    private ClearEditText et_name;

    private ClickListener clickListener;

    public InputMealNameDialog(Context context) {
        // Defaults to the app's dialog style.
        this(context, R.style.dialog);
    }

    public InputMealNameDialog(Context context, int theme) {
        super(context, theme);
        initView();
        // The back key and taps outside cannot close the dialog; only the two buttons can.
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();

            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            decorView.measure(widthMeasureSpec, heightMeasureSpec);
            int measuredHeight = decorView.getMeasuredHeight();

            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (AndroidUtils.getScreenWidth() * 0.80);
            window.setAttributes(lp);
        }
    }

    private void initView() {
        // Inflated without a parent, then installed as the dialog's content.
        View view = getLayoutInflater().inflate(R.layout.dialog_input_meal_name_dialog, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        et_name = (ClearEditText) view.findViewById(R.id.et_name);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);

        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                // Empty or whitespace-only input shows a short toast and returns early, so the
                // dialog stays open. Otherwise the listener gets the trimmed text before the
                // dismiss.
                String name = et_name.getText().toString().trim();
                if(TextUtils.isEmpty(name)) {
                    Toasts.showShort("您还未输入任何内容");
                    return;
                }

                if(clickListener != null) {
                    clickListener.onClickConfirm(name);
                }

                dismiss();
                break;
        }
    }

    /**
     * Overloads Dialog.setTitle with a String parameter, so a string argument writes into the
     * layout's title view rather than the window title, and the dialog is returned for chaining.
     */
    public InputMealNameDialog setTitle(String title) {
        tv_title.setText(title);
        return this;
    }

    /**
     * Prefills the input field, e.g. with an existing name that is being edited.
     */
    public InputMealNameDialog setInfo(String info) {
        et_name.setText(info);
        return this;
    }

    public InputMealNameDialog setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public interface ClickListener {
        void onClickConfirm(String name);
    }

}
