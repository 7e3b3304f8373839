/*
 * Builds a dialog from the dialog_mall_delete_tips layout and routes both of its buttons to one
 * onClick handler. Callers chain setInfo and setClickListener before showing it. The window width
 * is fixed each time the dialog starts.
 */
package com.peldadex.ysrjlapp.ui.mall.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.ysrjlapp.R;

/**
 * Confirm dialog of the mall (cancel or delete an order, delete an address): a message with 取消 and 确定.
 * 确定 closes it and tells the listener; 取消 only closes it.
 */
public class DeleteTipsDialog extends Dialog implements View.OnClickListener {

    private final TextView tv_content;
    private ClickListener clickListener;

    public DeleteTipsDialog(Activity activity) {
        super(activity, R.style.dialog);
        // The layout is inflated with no parent and then set as the whole content view.
        View view = getLayoutInflater().inflate(R.layout.dialog_mall_delete_tips, null);
        tv_content = view.findViewById(R.id.tv_content);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        setContentView(view);
    }

    public DeleteTipsDialog setInfo(String info) {
        tv_content.setText(info);
        return this;
    }

    public DeleteTipsDialog setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is recomputed on every start as 80% of the screen width; for example, a 1080
        // px wide screen gives an 864 px dialog.
        lp.width = (int) (AndroidUtils.getScreenWidth() * 0.8);
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so it is already closing during the
        // callback. With no listener set, 确定 acts like 取消.
        dismiss();
        if (v.getId() == R.id.btn_confirm && clickListener != null) {
            clickListener.onClickConfirm();
        }
    }

    public interface ClickListener {
        void onClickConfirm();
    }
}
