/*
 * Wraps a platform Dialog holding a progress spinner and a tip text, with chained setters for the
 * text and cancel behaviour plus guarded show and dismiss calls. The wrapper registers itself as
 * the inner dialog's cancel and dismiss listener and forwards each event to an optional caller
 * listener. The cancelable flag is mirrored in a field that setOnCancelListener reads, so the
 * order of calls to those two setters matters.
 */
package com.peldadex.ysrjlapp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.utils.WidgetUtils;

/**
 * 加载数据弹出框
 * 可显示 提示文字
 */
public class LoadingDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    /**
     * Caller listeners; either may stay null, in which case the matching event is only handled by
     * the inner dialog.
     */
    private DialogInterface.OnCancelListener mOnCancelListener;
    private DialogInterface.OnDismissListener mOnDismissListener;

    private Context mContext;
    /**
     * 进度弹出框
     */
    private Dialog dialog;
    private ProgressBar progressBar;
    private TextView tv_tips;

    /**
     * Mirrors the inner dialog's cancelable flag so setOnCancelListener can check it without
     * asking the dialog.
     */
    private boolean cancelable = true;

    public LoadingDialog(final Context context) {
        this.mContext = context;
        init(context);
    }

    private void init(Context context) {
        dialog = new Dialog(context, R.style.LoadingDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_loading, null);
        tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        dialog.setContentView(view);
        // The back key cancels by default, and the cancelable field starts true to match.
        dialog.setCancelable(true);//默认点击返回按钮可以消失
        // Touching outside does not dismiss by default; setCanceledOnTouchOutside can change this
        // later.
        dialog.setCanceledOnTouchOutside(false);
        // The dialog always calls back into this object, so the caller listeners can be replaced
        // at any time without touching the dialog.
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        WidgetUtils.setIndeterminateDrawable(context, progressBar);
    }


    /**
     * 设置提示文字
     */
    public LoadingDialog setTipsMessage(String message) {
        // A null or empty message keeps the text already shown, unlike updateTipsMessage, which
        // always overwrites it.
        if (!TextUtils.isEmpty(message)) {
            tv_tips.setText(message);
        }
        return this;
    }

    /**
     * 设置提示文字
     */
    public LoadingDialog setTipsMessage(int resId) {
        // Resources.getString throws NotFoundException if resId is not a string resource.
        String message = mContext.getResources().getString(resId);
        if (!TextUtils.isEmpty(message)) {
            tv_tips.setText(message);
        }
        return this;
    }

    /**
     * 更改加载界面的文字
     */
    public void updateTipsMessage(String message) {
        if (tv_tips != null) {
            tv_tips.setText(message);
        }
    }

    public LoadingDialog setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        // The listener is kept only while the dialog is cancelable. If setCancelable(false) was
        // called before this call, the listener is dropped.
        if (cancelable) {
            this.mOnCancelListener = onCancelListener;
        }
        return this;
    }

    public void setOnDismisslListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    /**
     * Updates both the field and the dialog, so after setCancelable(false) a later
     * setOnCancelListener call stores nothing.
     */
    public LoadingDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        return this;
    }

    public LoadingDialog setCanceledOnTouchOutside(boolean cancelable) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelable);
        }
        return this;
    }

    public void show() {
        try {
            // Showing an already visible dialog is skipped, so repeated show calls have no effect.
            if (dialog != null && !dialog.isShowing() && mContext != null) {
                dialog.show();
            }
        } catch (Exception e) {
            // Any exception from show is logged rather than rethrown; a null message is logged as
            // "null" through the string concatenation.
            DebugLog.e(e.getMessage() + "");
        }

    }

    public void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            DebugLog.e(e.getMessage() + "");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }

    }

    /**
     * True only while the inner dialog is on screen.
     */
    public boolean isShow() {
        return dialog != null && dialog.isShowing();

    }
}
