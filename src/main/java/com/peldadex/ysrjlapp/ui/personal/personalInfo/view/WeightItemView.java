/*
 * Shows a weight answer as text and edits it through a ruler dialog. setListener creates one
 * dialog that starts at "50"; on a debounced tap it seeds the dialog with the shown text and shows
 * it on the current activity's fragment manager. The confirm callback writes the value back into
 * the text view and records it as a new AnswerOption. fillView shows the first saved answer.
 * setListener registers a click listener on tv_value, so initView must have assigned that field
 * before setListener runs.
 */
package com.peldadex.ysrjlapp.ui.personal.personalInfo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.bean.answer.AnswerOption;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;

import java.util.List;

public class WeightItemView extends BaseItemView implements RulerSelectWeightDialog.ConfirmListener {

    private RulerSelectWeightDialog dialog;

    private TextView tv_value;

    public WeightItemView(Context context) {
        super(context);
    }

    public WeightItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WeightItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setListener(Context context) {
        // One dialog is created here and reused for every tap, so its value carries over between
        // openings.
        dialog = new RulerSelectWeightDialog();
        dialog.setValue("50");
        dialog.setListener(this);

        tv_value.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                String value = tv_value.getText().toString().trim();
                // Empty text leaves the dialog's last value in place: "50" before any answer, or
                // the last value set.
                if (!TextUtils.isEmpty(value)) {
                    dialog.setValue(value);
                }

                // The current activity is cast to BasePagerActivity; any other activity type
                // throws ClassCastException here.
                BasePagerActivity activity = (BasePagerActivity) YsrjlApplication.getApp().getCurrentActivity();
                dialog.show(activity.getSupportFragmentManager(), "weight");
            }
        });

    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        tv_value = findViewById(R.id.tv_value);
    }

    @Override
    protected void fillView(List<AnswerOption> answeredInfoList) {
        if (answeredInfoList == null || answeredInfoList.size() == 0) {
            return;
        }
        // Only the first saved option's answer text is shown.
        tv_value.setText(answeredInfoList.get(0).getAnswer());
    }

    @Override
    public void setData(String text) {
    }

    @Override
    public void onClickConfirm(String value) {
        // The same string from the dialog is both displayed and stored as the answer.
        tv_value.setText(""+value);
        //记录答案
        setAnswer(new AnswerOption(value));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_layout_personal_info_question_item_content_height;
    }
}
