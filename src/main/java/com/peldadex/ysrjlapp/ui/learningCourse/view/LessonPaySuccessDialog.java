/*
 * Bottom-anchored dialog shown after a lesson payment, with a single confirm button. Neither the
 * back key nor a touch outside closes it, so the button is the way out through the UI. The button
 * calls the optional GoStudyListener and then dismisses the dialog. Each time the dialog starts,
 * onStart stretches the window to the full screen width and places it at the bottom.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.ysrjlapp.R;

public class LessonPaySuccessDialog extends Dialog implements View.OnClickListener {

    private GoStudyListener listener;
    private TextView tv_confirm;

    public LessonPaySuccessDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public LessonPaySuccessDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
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

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full screen width plus bottom gravity place the dialog as a sheet along the lower edge
        // of the screen.
        lp.width = AndroidUtils.getScreenWidth();
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    private void initView(Context context) {
        View layout = this.getLayoutInflater().inflate(R.layout.dialog_lesson_pay_success, null);
        tv_confirm = layout.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        this.setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            if (listener != null) {
                // The listener is called before dismiss; with no listener set, the button only
                // closes the dialog.
                listener.onClickGoStudy();
            }
            this.dismiss();
        }
    }

    public interface GoStudyListener {
        void onClickGoStudy();
    }

    public void setListener(GoStudyListener listener) {
        this.listener = listener;
    }
}
