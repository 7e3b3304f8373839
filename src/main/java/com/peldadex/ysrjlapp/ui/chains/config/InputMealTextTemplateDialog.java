/*
 * Modal dialog that asks for a text template and hands the trimmed, non-empty input to a
 * ClickListener. The constructor inflates the layout, so the chained setters can be called before
 * show(). onStart sizes the window on each show, and confirm checks the input before dismissing.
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

import androidx.appcompat.widget.AppCompatEditText;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.R;

public class InputMealTextTemplateDialog extends Dialog implements View.OnClickListener {

    private Button btn_cancel;
    private Button btn_confirm;
    private TextView tv_title;
    private AppCompatEditText et_name;

    private ClickListener clickListener;

    public InputMealTextTemplateDialog(Context context) {
        // Defaults to the app's dialog style.
        this(context, R.style.dialog);
    }

    public InputMealTextTemplateDialog(Context context, int theme) {
        super(context, theme);
        initView();
        // Not cancelable, so only the cancel and confirm buttons close the dialog.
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
        // Inflated without a parent and then set as the content view, so the fields below are
        // ready as soon as the constructor returns.
        View view = getLayoutInflater().inflate(R.layout.dialog_input_meal_common_text_template_dialog, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        et_name = (AppCompatEditText) view.findViewById(R.id.et_name);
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
                // Whitespace-only input is treated as empty: a toast is shown and the method
                // returns before dismiss, so the user can keep typing. Valid text reaches the
                // listener before the dialog closes.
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
     * Overloads Dialog.setTitle with a String parameter and writes into the layout's own title
     * view, returning the dialog for chaining.
     */
    public InputMealTextTemplateDialog setTitle(String title) {
        tv_title.setText(title);
        return this;
    }

    /**
     * Prefills the text field with an existing template.
     */
    public InputMealTextTemplateDialog setInfo(String info) {
        et_name.setText(info);
        return this;
    }

    public InputMealTextTemplateDialog setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public interface ClickListener {
        void onClickConfirm(String name);
    }

}
