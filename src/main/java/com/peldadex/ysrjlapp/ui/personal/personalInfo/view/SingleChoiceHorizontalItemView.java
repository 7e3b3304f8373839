/*
 * Single-choice question whose options sit in a FlexboxLayout as SexItemView rows; an option with
 * extra status 1 reveals a text field for extra input. Clicking a row checks it alone, shows or
 * hides the field with that option's placeholder, and calls setAnswer. Each edit of the field
 * writes the trimmed text into the checked option's extra text and calls setAnswer again. fillView
 * restores a saved answer, including its extra text, the same way.
 */
package com.peldadex.ysrjlapp.ui.personal.personalInfo.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.answer.AnswerOption;
import com.peldadex.ysrjlapp.bean.answer.QuestionInfo;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

/**
 * @des: 横向单选，选项可带补充输入
 */
public class SingleChoiceHorizontalItemView extends BaseItemView implements View.OnClickListener,TextWatcher {

    private FlexboxLayout fl_list;
    private AppCompatEditText et_input;

    public SingleChoiceHorizontalItemView(Context context) {
        super(context);
    }

    public SingleChoiceHorizontalItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleChoiceHorizontalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setListener(Context context) {
        et_input.addTextChangedListener(this);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        fl_list = findViewById(R.id.fl_list);
        et_input = findViewById(R.id.et_input);

        // Default hint; fillView and onClick replace it with the chosen option's placeholder when
        // one is set.
        et_input.setHint("请输入");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_layout_personal_info_question_item_content_choice_horizontal;
    }

    @Override
    protected void fillView(List<AnswerOption> options) {
        if(options==null||options.size()==0){
            return;
        }
        // Only the first saved option is compared, by id. Every child is cast to SexItemView, so
        // fl_list must hold only rows from setQuestionInfo.
        int count = fl_list.getChildCount();
        for(int i=0;i<count;i++){
            SexItemView sexItemView = (SexItemView)fl_list.getChildAt(i);
            if(sexItemView.getInfo().getId()==options.get(0).getId()){
                sexItemView.setSelect(true);

                // Only an extra status of exactly 1 shows the input field; any other value hides
                // it.
                if (sexItemView.getInfo().getExtraStatus() == 1) {
                    et_input.setVisibility(View.VISIBLE);

                    String tip = sexItemView.getInfo().getExtraPlaceholder();
                    if (TextUtils.isEmpty(tip)) {
                        et_input.setHint("请输入");
                    } else {
                        et_input.setHint(tip + "");
                    }

                    // With the watcher from setListener in place, this setText fires
                    // afterTextChanged, which writes the text back into the checked option and
                    // calls setAnswer again.
                    et_input.setText(options.get(0).getExtraText());
                } else {
                    et_input.setVisibility(View.GONE);
                }

            }else{
                sexItemView.setSelect(false);
            }
        }
    }

    @Override
    public void setQuestionInfo(QuestionInfo info, int number) {
        super.setQuestionInfo(info, number);

        List<AnswerOption> options = info.getAnswerOptionList();
        for (AnswerOption option:options){
            SexItemView itemView = new SexItemView(getContext());
            itemView.setInfo(option);
            itemView.setOnClickListener(this);
            fl_list.addView(itemView);
        }


    }

    @Override
    protected boolean sendAnswerChangedEvent() {
        return true;
    }

    @Override
    public void setData(String data) {

    }

    @Override
    public void onClick(View v) {
        if(v instanceof SexItemView){
            int count = fl_list.getChildCount();
            for(int i=0;i<count;i++){
                SexItemView sexItemView = (SexItemView)fl_list.getChildAt(i);
                sexItemView.setSelect(false);
            }
            SexItemView itemView = (SexItemView)v;
            itemView.setSelect(true);

            // The field keeps its current text when the choice changes; the new option gets that
            // text only on the next edit.
            AnswerOption option = itemView.getInfo();
            if (option.getExtraStatus() == 1) {
                et_input.setVisibility(View.VISIBLE);

                String tip = option.getExtraPlaceholder();
                if (TextUtils.isEmpty(tip)) {
                    et_input.setHint("请输入");
                } else {
                    et_input.setHint(tip + "");
                }
            } else {
                et_input.setVisibility(View.GONE);
            }

            setAnswer(option);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The checked row is found by its select flag; with none checked, the text is stored
        // nowhere. Text is trimmed, so spaces alone store an empty string.
        int count = fl_list.getChildCount();
        for(int i=0;i<count;i++){
            SexItemView itemView = (SexItemView)fl_list.getChildAt(i);
            if (itemView.isSelect()) {
                AnswerOption option = itemView.getInfo();

                option.setExtraText(et_input.getText().toString().trim() + "");
                setAnswer(option);
            }
        }
    }
}
