/*
 * Shows a full-height speed picker on the right side of the screen, for use over a full-screen
 * video. The speeds come from VideoSpeedListAdapter in a vertical RecyclerView. Tapping a row
 * parses that row's string to a float, passes it to the ClickListener and dismisses the dialog.
 * setSpeed passes the current speed on to the adapter. show() keeps the window unfocusable while
 * it appears, so the immersive flags can be applied to the decor view before focus is restored.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.ui.learningCourse.adapter.VideoSpeedListAdapter;

public class VideoSpeedSettingDialogFull extends Dialog {

    private RecyclerView rv_speed;
    private TextView tv_cancel;

    private VideoSpeedListAdapter speedAdapter;

    /**
     * Optional; if it is null, tapping a row only dismisses the dialog.
     */
    private ClickListener clickListener;

    public VideoSpeedSettingDialogFull(Context context) {
        this(context, R.style.dialog);

    }

    public VideoSpeedSettingDialogFull(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);

        // Lets the back key dismiss the dialog.
        setCancelable(true);
    }

    // 如果不需要dialog在底部，或定制dialog动画，可不重写onStart方法
    @Override
    protected void onStart() {
        super.onStart();
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            // 初次进入时，measure()得到的width和height都是0(在show之前measure不一定拿得到宽高)，获取到的数值也不对
            // 调用measure为0, 0触发第一次的measure
            dialogWindow.getDecorView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Full screen height with a width of 200dp, anchored to the right, makes a side panel.
            // On a 3x density screen, 200dp comes to about 600px wide.
            lp.height = AndroidUtils.getScreenHeight();
            lp.width = AndroidUtils.dip2px(getContext(), 200);
            lp.gravity = Gravity.RIGHT;
            dialogWindow.setAttributes(lp);
        }
    }

    private void initView(final Context context) {
        View view = this.getLayoutInflater().inflate(R.layout.dialog_video_speed_setting_full, null);
        rv_speed = view.findViewById(R.id.rv);
        // 1: vertical linear layout
        ViewUtils.setLayoutManager(getContext(), 1, rv_speed,false);
        speedAdapter = new VideoSpeedListAdapter(rv_speed);
        rv_speed.setAdapter(speedAdapter);
        speedAdapter.setOnRvItemClickListener(new CpxOnRvItemClickListener() {
            @Override
            public void onRvItemClick(ViewParent parent, View view, int position) {
                // The item is a speed string that must parse as a float, because Float.valueOf
                // throws NumberFormatException for any other text. The dialog is dismissed whether
                // or not a listener is set.
                String s = speedAdapter.getItem(position);
                if (clickListener != null){
                    clickListener.onClickConfirm(Float.valueOf(s));
                }
                dismiss();
            }
        });
        this.setContentView(view);
    }


    public VideoSpeedSettingDialogFull setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Passes the job of marking the current speed to the adapter, which the constructor has
     * already created, and returns this so calls can be chained after setClickListener.
     */
    public VideoSpeedSettingDialogFull setSpeed(float videoSpeed) {
        if (speedAdapter != null){
            speedAdapter.setSpeed(videoSpeed);
        }
        return this;
    }


    public interface ClickListener {
        void onClickConfirm(float videoSpeed);
    }


    /**
     * The layout flags let the content extend under the system bars, and the hide flags remove the
     * status and navigation bars. IMMERSIVE_STICKY shows the bars only for a moment when the user
     * swipes from an edge.
     */
    private void fullScreenImmersive(View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions =  View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            view.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void show() {
        // While the window is unfocusable, showing it does not take focus away from the
        // full-screen player, so the system bars do not reappear. The flag is cleared only after
        // the immersive flags are set on the decor view, so that the dialog can then take key
        // input.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();

        fullScreenImmersive(getWindow().getDecorView());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
