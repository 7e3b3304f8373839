/*
 * Shows a height answer as text and edits it through a ruler-style selection dialog. setListener
 * creates the dialog once, registers this view for its confirm callback, and opens it on a
 * double-tap-guarded click, seeded with the text already shown. The dialog is shown through the
 * fragment manager of the application's current activity, which this code casts to
 * BasePagerActivity. onClickConfirm writes the chosen value to the text and, as a single
 * AnswerOption, to the answer, while fillView restores the first stored answer into the text.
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

public class HeightItemView extends BaseItemView implements RulerSelectHeightDialog.ConfirmListener {
    private TextView tv_value;
    private RulerSelectHeightDialog dialog;

    public HeightItemView(Context context) {
        super(context);
    }

    public HeightItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setListener(Context context) {
        dialog = new RulerSelectHeightDialog();
        dialog.setListener(this);
        tv_value.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String value = tv_value.getText().toString().trim();
                // With no text yet, the dialog keeps whatever value it already holds.
                if (!TextUtils.isEmpty(value)) {
                    dialog.setValue(value);
                }
                // The cast requires the current activity to be a BasePagerActivity.
                BasePagerActivity currentActivity = (BasePagerActivity) YsrjlApplication.getApp().getCurrentActivity();
                dialog.show(currentActivity.getSupportFragmentManager(), "height");
            }
        });
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        tv_value = findViewById(R.id.tv_value);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_layout_personal_info_question_item_content_height;
    }

    @Override
    protected void fillView(List<AnswerOption> answers) {
        if (answers != null && answers.size() != 0) {
            tv_value.setText(answers.get(0).getAnswer());
        }
    }

    @Override
    public void setData(String data) {
    }


    @Override
    public void onClickConfirm(String value) {
        tv_value.setText("" + value);
        setAnswer(new AnswerOption(value));
    }
}
