/*
 * Collects a single free-text answer from an edit field, with no validation of its own. The view
 * registers itself as the field's TextWatcher and, after each change, stores the whole current
 * text as one AnswerOption. fillView writes the first stored answer back into the field.
 */
package com.peldadex.ysrjlapp.ui.personal.personalInfo.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.answer.AnswerOption;

import java.util.List;

public class InputItemView extends BaseItemView implements TextWatcher {
    private AppCompatEditText et_input;

    public InputItemView(Context context) {
        super(context);
    }

    public InputItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InputItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setListener(Context context) {
        // Depends on initView having set et_input first.
        et_input.addTextChangedListener(this);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        et_input = findViewById(R.id.et_input);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_layout_personal_info_question_item_content_input;
    }

    @Override
    protected void fillView(List<AnswerOption> answers) {
        // A null or empty list leaves the field unchanged; setText here triggers afterTextChanged,
        // which stores the same text as the answer again.
        if (answers != null && answers.size() != 0) {
            et_input.setText(answers.get(0).getAnswer());
        }
    }

    @Override
    public void setData(String data) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each change passes a new single option, even when the field is empty.
        setAnswer(new AnswerOption(s.toString()));

    }

}
