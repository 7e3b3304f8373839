package com.peldadex.ysrjlapp.ui.mall.cart;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.ysrjlapp.R;

import java.util.List;

/**
 * Asks before cart lines are deleted; 确定 hands the skus given with the message back to the listener.
 */
public class CartDeleteTipsDialog extends Dialog implements View.OnClickListener {

    private final TextView tv_content;
    private List<String> skus;
    private ClickListener clickListener;

    public CartDeleteTipsDialog(Activity activity) {
        super(activity, R.style.dialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_mall_delete_tips, null);
        tv_content = view.findViewById(R.id.tv_content);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        setContentView(view);
    }

    public CartDeleteTipsDialog setInfo(String info, List<String> skus) {
        tv_content.setText(info);
        this.skus = skus;
        return this;
    }

    public CartDeleteTipsDialog setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (AndroidUtils.getScreenWidth() * 0.8);
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.btn_confirm && clickListener != null) {
            clickListener.onClickConfirm(skus);
        }
    }

    public interface ClickListener {
        void onClickConfirm(List<String> skus);
    }
}
