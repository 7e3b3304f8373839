/*
 * One selectable option inside a choice question: a status icon, the option name and an optional
 * extra-text box. The owner binds an option with setInfo, toggles it with setSelect and reads it
 * back with getInfo, and each text edit is reported through onInputChangedListener. isSingle picks
 * radio-style or checkbox-style icons. The extra box appears only while selected and only for
 * options whose extraStatus is 1.
 */
package com.peldadex.ysrjlapp.ui.personal.personalInfo.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.answer.AnswerOption;

/**
 * 问题里面的选择项
 */

public class ChoiceView extends LinearLayout {

    private boolean select = false;
    /**
     * Stays true, radio-style, until setInfo supplies the real mode.
     */
    private boolean isSingle = true;
    private ImageView iv_status;
    private TextView tv_name;
    private AppCompatEditText et_input;
    private AnswerOption option;

    /**
     * Optional; text changes are simply not reported while it is null.
     */
    private onInputChangedListener listener;

    public interface onInputChangedListener{
        void onInputChanged();
    }


    public ChoiceView(Context context) {
        this(context,null);
    }

    public ChoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_layout_personal_info_question_item_content_choice_item,this);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_input = (AppCompatEditText) findViewById(R.id.et_input);
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, including text set through setExtraText.
                if(listener!=null){
                    listener.onInputChanged();
                }
            }
        });
    }

    /**
     * Writes the trimmed box text into the bound option and returns that same object rather than a
     * new one. Text typed before a deselect is still included, because hiding the box does not
     * clear it.
     */
    public AnswerOption getInfo() {
        String extraText = et_input.getText().toString().trim();
        option.setExtraText(extraText);
        return option;
    }
    public void setInfo(AnswerOption answerOption,boolean isSingle) {
        this.option = answerOption;
        this.isSingle = isSingle;
        tv_name.setText(""+answerOption.getAnswer());
        String answerHint = answerOption.getExtraPlaceholder();
        if(TextUtils.isEmpty(answerHint)){
            et_input.setHint("请输入");
        }else{
            et_input.setHint(""+answerHint);
        }
        // Binding always resets the row to unselected, so an owner restoring a saved choice has to
        // call setSelect(true) after setInfo.
        setSelect(false);
    }

    public void setExtraText(String text){
        // A null argument is shown as "null". Setting text also triggers the TextWatcher and
        // therefore the listener.
        et_input.setText(""+text);
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
        if(select){
            if(isSingle){
                iv_status.setImageResource(R.drawable.shape_checkbox_checked);
            }else{
                iv_status.setImageResource(R.mipmap.multiple_choice_icon_checked);
            }
            // Before setInfo binds an option, selecting never reveals the input box.
            if(option!=null){
                if(option.getExtraStatus() == 1){
                    et_input.setVisibility(VISIBLE);
                }
            }
        }else{
            if(isSingle){
                iv_status.setImageResource(R.drawable.shape_checkbox_normal);
            }else{
                iv_status.setImageResource(R.mipmap.multiple_choice_icon_normal);
            }
            et_input.setVisibility(GONE);
        }
    }

    public void setInputChangeListener(onInputChangedListener listener) {
        this.listener = listener;
    }
}
