/*
 * Collects one numeric answer from an edit field and validates it as an integer on commit. Every
 * text change replaces the answer with a single AnswerOption holding the whole current text, so
 * the stored answer tracks the field as typed. setQuestionInfo shows the question's tips line only
 * when tips are present. commitCheck adds an integer test on top of the base check, and checkTips
 * supplies the fixed message for this item.
 */
package com.peldadex.ysrjlapp.ui.personal.personalInfo.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.peldadex.framework.utils.RegularUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.answer.AnswerOption;
import com.peldadex.ysrjlapp.bean.answer.QuestionInfo;

import java.util.List;

public class EggInputItemView extends BaseItemView implements TextWatcher {
    private AppCompatEditText et_input;
    private TextView tv_tips;

    public EggInputItemView(Context context) {
        super(context);
    }

    public EggInputItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EggInputItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setListener(Context context) {
        // This view is the field's TextWatcher; only afterTextChanged does any work.
        et_input.addTextChangedListener(this);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        et_input = findViewById(R.id.et_input);
        tv_tips = findViewById(R.id.tv_tips);
    }

    @Override
    public void setQuestionInfo(QuestionInfo info,int position) {
        super.setQuestionInfo(info,position);
        // An empty or null tips value hides the line with GONE, so it takes no space.
        if(TextUtils.isEmpty(info.getTips())){
            tv_tips.setVisibility(GONE);
        }else{
            tv_tips.setVisibility(VISIBLE);
            tv_tips.setText(""+info.getTips());
        }
    }

    @Override
    public boolean commitCheck() {
        // The integer test runs only when the base check passes and reads the first stored answer.
        // When the base check fails (a required answer is missing), this fails too.
        if(super.commitCheck()){
            return RegularUtils.isIntegerNumber(getQuestionInfo().getAnswerList().get(0).getAnswer());
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_layout_personal_info_question_item_content_egg_count_input;
    }

    @Override
    protected void fillView(List<AnswerOption> answers) {
        // Only the first stored answer is used, and a null or empty list leaves the field as it
        // is; setText also fires afterTextChanged, which stores the same value back as the answer.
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
    public String checkTips() {
        // Fixed message that does not vary with the input.
        return "请输入正确的数值";
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field still produces one answer with empty text rather than no answer.
        setAnswer(new AnswerOption(s.toString()));
    }
}
