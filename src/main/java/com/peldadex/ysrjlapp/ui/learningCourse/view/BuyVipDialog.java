/*
 * Shows a modal dialog that explains a VIP limit. It is built from the dialog_need_vip_dialog
 * layout when constructed and filled in later through setLimitInfo. The constructor inflates the
 * views and wires both buttons, so the chained setters setLimitInfo and setClickListener can be
 * called before show(). Each time the dialog starts, onStart widens the window to 80% of the
 * screen width. Cancel only closes the dialog; confirm first notifies the ClickListener, if one is
 * set, and then closes it.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.vip.VipLimitInfo;

public class BuyVipDialog extends Dialog implements View.OnClickListener {

    private TextView tv_vip_reason;
    private TextView tv_limit;
    private LinearLayout ll_limit_count;
    private TextView tv_limit_count;
    private TextView tv_limit_tips;
    private TextView tv_confirm;
    private TextView tv_cancel;
    /**
     * Holds the last value passed to setLimitInfo; the views are filled at the time it is set and
     * are not refreshed from this field later.
     */
    private VipLimitInfo limitInfo;
    /**
     * Optional; when it is null, confirm only dismisses the dialog.
     */
    private ClickListener clickListener;

    public BuyVipDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public BuyVipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
        // The back key cannot close the dialog, so the two buttons, which call dismiss() in
        // onClick, are the way out through the UI.
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            return;
        }
        View contentView = dialogWindow.getDecorView();
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int titleHeight = contentView.getMeasuredHeight();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 80% of the screen width, truncated, so a 1080 px screen gives 864 px. Only
        // the width is changed; the other window attributes stay as they were.
        lp.width = (int) (AndroidUtils.getScreenWidth() * 0.8);
        dialogWindow.setAttributes(lp);
    }

    private void initView() {
        View layout = this.getLayoutInflater().inflate(R.layout.dialog_need_vip_dialog, null);
        tv_vip_reason = layout.findViewById(R.id.tv_vip_reason);
        tv_limit = layout.findViewById(R.id.tv_limit);

        ll_limit_count = layout.findViewById(R.id.ll_limit_count);
        tv_limit_count = layout.findViewById(R.id.tv_limit_count);
        tv_limit_tips = layout.findViewById(R.id.tv_limit_tips);

        tv_confirm = layout.findViewById(R.id.tv_confirm);
        tv_cancel = layout.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        // The layout is inflated with a null parent, so its root layout params are not applied;
        // onStart sets the window width instead.
        this.setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            this.dismiss();
        } else if (id == R.id.tv_confirm) {
            if (clickListener != null) {
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                clickListener.onClickConfirm();
            }
            this.dismiss();
        }
    }

    public BuyVipDialog setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public BuyVipDialog setLimitInfo(VipLimitInfo info) {
        this.limitInfo = info;
        // A null info leaves the views showing whatever they showed before.
        if (this.limitInfo != null) {
            tv_vip_reason.setText(limitInfo.getContent() + "");
            tv_limit.setText(limitInfo.getLimit() + "");
            String count = limitInfo.getCount();
            // An empty or null count hides the whole count row, not just its text.
            if (TextUtils.isEmpty(count)) {
                ll_limit_count.setVisibility(View.GONE);
            } else {
                ll_limit_count.setVisibility(View.VISIBLE);
                tv_limit_count.setText(count + "");
            }
            String upgrade = limitInfo.getUpgrade();
            // The upgrade tip follows the same rule: it is hidden when the value is empty or null
            // and shown with the text otherwise.
            if (TextUtils.isEmpty(upgrade)) {
                tv_limit_tips.setVisibility(View.GONE);
            } else {
                tv_limit_tips.setVisibility(View.VISIBLE);
                tv_limit_tips.setText(upgrade + "");
            }
        }
        return this;
    }

    /**
     * This is the callback for the confirm button only; the cancel button has no callback.
     */
    public interface ClickListener {
        void onClickConfirm();
    }
}
