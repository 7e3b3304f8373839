/*
 * Single-choice question row. setQuestionInfo adds one SexItemView per answer option to ll_list,
 * and a tap checks that row alone and passes its option to setAnswer. fillView restores a saved
 * answer by checking the row whose option id matches. Rows get their click handler when created,
 * which is why setListener wires nothing.
 */
package com.peldadex.ysrjlapp.ui.personal.personalInfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.answer.AnswerOption;
import com.peldadex.ysrjlapp.bean.answer.QuestionInfo;

import java.util.List;

/**
 * @des: 性别单选
 */
public class SexChoiceItemView extends BaseItemView implements View.OnClickListener {

    private LinearLayout ll_list;

    public SexChoiceItemView(Context context) {
        super(context);
    }

    public SexChoiceItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SexChoiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        ll_list = findViewById(R.id.ll_list);
    }

    @Override
    protected void setListener(Context context) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_layout_personal_info_question_item_content_sex;
    }

    @Override
    protected void fillView(List<AnswerOption> options) {
        if(options==null||options.size()==0){
            return;
        }
        // Only the first saved option counts: the row with the same id is checked and every other
        // row is cleared. Before setQuestionInfo adds rows, the loop has nothing to visit.
        int count = ll_list.getChildCount();
        for(int i=0;i<count;i++){
            // Every child of ll_list is cast to SexItemView, so the list must hold only rows added
            // in setQuestionInfo.
            SexItemView sexItemView = (SexItemView)ll_list.getChildAt(i);
            if(sexItemView.getInfo().getId()==options.get(0).getId()){
                sexItemView.setSelect(true);
            }else{
                sexItemView.setSelect(false);
            }
        }
    }

    @Override
    public void setQuestionInfo(QuestionInfo info, int number) {
        super.setQuestionInfo(info, number);

        List<AnswerOption> options = info.getAnswerOptionList();
        // Each call appends rows, and setInfo leaves every new row unchecked.
        for (AnswerOption option:options){
            SexItemView itemView = new SexItemView(getContext());
            itemView.setInfo(option);
            itemView.setOnClickListener(this);
            ll_list.addView(itemView);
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
            // Clearing all rows before checking the tapped one keeps at most one row checked.
            int count = ll_list.getChildCount();
            for(int i=0;i<count;i++){
                SexItemView sexItemView = (SexItemView)ll_list.getChildAt(i);
                sexItemView.setSelect(false);
            }
            SexItemView itemView = (SexItemView)v;
            itemView.setSelect(true);

            setAnswer(itemView.getInfo());
        }
    }

}
