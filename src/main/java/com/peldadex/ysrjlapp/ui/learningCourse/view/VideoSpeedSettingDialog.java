/*
 * Shows a dialog at the bottom of the screen that lists playback speeds from the video_speed
 * string array, one tappable row per entry. Each row's tag holds the raw array string. onClick
 * parses that string to a float for the ClickListener, and setSpeed compares it with the current
 * speed to highlight that row. The rows are built in the constructor, so setSpeed can be chained
 * right after construction. onStart then stretches the window to the full screen width at the
 * bottom edge.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;

public class VideoSpeedSettingDialog extends Dialog implements View.OnClickListener {

    private LinearLayout ll_list;
    private TextView tv_cancel;

    /**
     * Optional; when it is null, tapping a speed just closes the dialog.
     */
    private ClickListener clickListener;
    public VideoSpeedSettingDialog(Context context) {
        this(context, R.style.dialog);

    }

    public VideoSpeedSettingDialog(Context context, int themeResId){
        super(context, themeResId);
        initView(context);
    }

    // 如果不需要dialog在底部，或定制dialog动画，可不重写onStart方法
    @Override
    protected void onStart() {
        super.onStart();
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null){
            // 初次进入时，measure()得到的width和height都是0(在show之前measure不一定拿得到宽高)，获取到的数值也不对
            // 调用measure为0, 0触发第一次的measure
            dialogWindow.getDecorView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Using the full screen width with bottom gravity makes the dialog a bottom sheet,
            // whatever default size the theme would give it.
            lp.width = AndroidUtils.getScreenWidth();
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }
    }

    private void initView(Context context) {
        View view = this.getLayoutInflater().inflate(R.layout.dialog_video_speed_setting, null);
        ll_list = view.findViewById(R.id.ll_list);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        String[] speedArray = context.getResources().getStringArray(R.array.video_speed);
        // Each row shows its entry with an "X" added, so "1.5" appears as "1.5X". The tag keeps
        // the bare "1.5" so that it still parses as a float.
        for (String item : speedArray){
            TextView itemView = new TextView(context);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtils.dip2px(context, 50)));
            itemView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            itemView.setTextColor(ResourceUtils.getColor(R.color.D2));
            itemView.setText(item + "X");
            itemView.setTag(item);
            itemView.setOnClickListener(this);
            ll_list.addView(itemView);
        }


        this.setContentView(view);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            //取消
            dismiss();
        }else {

            // Any view other than cancel that reaches here is a speed row. A view without a tag is
            // ignored, and the dialog stays open.
            Object tag = v.getTag();
            if (tag == null){
                return;
            }

            String s = (String) tag;
            if (clickListener != null){
                clickListener.onClickConfirm(Float.valueOf(s));
            }

            dismiss();

        }
    }


    public VideoSpeedSettingDialog setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Only colours the row or rows that match. Rows that don't match keep whatever colour they
     * already have, and before the rows exist this does nothing.
     */
    public VideoSpeedSettingDialog setSpeed(float videoSpeed) {
        if (ll_list != null){
            int childCount = ll_list.getChildCount();
            if (childCount == 0){
                return this;
            }
            for (int i = 0; i < childCount; i++) {
                TextView child = (TextView) ll_list.getChildAt(i);
                float parseFloat = Float.valueOf((String)child.getTag());
                // This is an exact float comparison: 1.0f matches an entry written "1.0" or "1",
                // because both parse to the same float.
                if (videoSpeed == parseFloat){
                    child.setTextColor(ResourceUtils.getColor(R.color.B1));
                }
            }
        }


        return this;
    }


    public interface ClickListener{
        void onClickConfirm(float videoSpeed);
    }

}
