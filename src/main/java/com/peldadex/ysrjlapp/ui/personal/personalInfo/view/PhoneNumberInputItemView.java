/*
 * Collects a mobile phone number from an edit field and checks it on commit. The view is the
 * field's TextWatcher and, after each change, stores the whole current text as one AnswerOption;
 * fillView writes the first stored answer back. commitCheck adds RegularUtils.isMobileNumber on
 * top of the base check, and checkTips supplies the fixed message for this item.
 */
package com.peldadex.ysrjlapp.ui.personal.personalInfo.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.peldadex.framework.utils.RegularUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.answer.AnswerOption;

import java.util.List;

public class PhoneNumberInputItemView extends BaseItemView implements TextWatcher {
    private AppCompatEditText et_input;

    public PhoneNumberInputItemView(Context context) {
        super(context);
    }

    public PhoneNumberInputItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneNumberInputItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setListener(Context context) {
        // Needs et_input from initView, so initView must run first.
        et_input.addTextChangedListener(this);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        et_input = findViewById(R.id.et_input);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_layout_personal_info_question_item_content_phone_number_input;
    }

    @Override
    protected void fillView(List<AnswerOption> answers) {
        // setText triggers afterTextChanged, storing the filled text as the answer again; a null
        // or empty list changes nothing.
        if (answers != null && answers.size() != 0) {
            et_input.setText(answers.get(0).getAnswer());
        }
    }

    @Override
    public void setData(String data) {
    }

    @Override
    public boolean commitCheck() {
        // The number test runs only when the base check passes and reads the first stored answer.
        // When the base check fails (a required answer is missing), this fails too.
        if(super.commitCheck()){
            return RegularUtils.isMobileNumber(getQuestionInfo().getAnswerList().get(0).getAnswer());
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public String checkTips() {
        // Fixed text that does not depend on what was typed.
        return "请输入正确的手机号";
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stores the raw text, spaces and all; the format check happens only in commitCheck.
        setAnswer(new AnswerOption(s.toString()));

    }

}
