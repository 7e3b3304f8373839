/*
 * Shows a length answer as text and edits it through a ruler-style length dialog, following the
 * same pattern as the height item and using the same layout resource. setListener creates the
 * dialog once, presets it to 40, registers this view for confirms, and opens it on a
 * double-tap-guarded click. A confirmed value goes to the text and, as a single AnswerOption, to
 * the answer. fillView restores the first stored answer into the text.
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

public class LengthItemView extends BaseItemView implements RulerSelectLengthDialog.ConfirmListener {
    private TextView tv_value;
    private RulerSelectLengthDialog dialog;

    public LengthItemView(Context context) {
        super(context);
    }

    public LengthItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LengthItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setListener(Context context) {
        dialog = new RulerSelectLengthDialog();
        // This starting value is used until a value is shown; a later click with non-empty text
        // overrides it.
        dialog.setValue("40");
        dialog.setListener(this);
        tv_value.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String value = tv_value.getText().toString().trim();
                // Empty text keeps the dialog's previous value, which is 40 before any pick.
                if (!TextUtils.isEmpty(value)) {
                    dialog.setValue(value);
                }
                // The dialog needs a fragment manager, so the current activity must be a
                // BasePagerActivity or the cast fails.
                BasePagerActivity currentActivity = (BasePagerActivity) YsrjlApplication.getApp().getCurrentActivity();
                dialog.show(currentActivity.getSupportFragmentManager(), "length");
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
