/*
 * Renders one question's answer options as a vertical list of ChoiceView rows and lets the user
 * pick one of them. setQuestionInfo builds one row per option and registers this view as each
 * row's click and input listener. A click clears every row, selects the tapped one and records its
 * option through setAnswer. onInputChanged records the selected row again after its extra text
 * changes. fillView restores a saved answer by matching the first saved option's id against the
 * rows, so the rows must exist before it runs.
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

public class SingleChoiceItemView extends BaseItemView implements View.OnClickListener, ChoiceView.onInputChangedListener {

    private LinearLayout ll_list;

    public SingleChoiceItemView(Context context) {
        super(context);
    }

    public SingleChoiceItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleChoiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // Every method casts each child of this container to ChoiceView, so it must hold nothing
        // else.
        ll_list = findViewById(R.id.ll_list);
    }

    @Override
    protected void setListener(Context context) {
        //在选项内部处理点击事件
    }

    @Override
    protected void fillView(List<AnswerOption> answeredInfoList) {
        // Null or empty means no saved answer, so every row keeps its current state.
        if (answeredInfoList == null || answeredInfoList.size() == 0) {
            return;
        }

        int childCount = ll_list.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ChoiceView childAt = (ChoiceView) ll_list.getChildAt(i);
            // Only the first saved option counts, because a single choice stores one answer; ids
            // are compared with ==.
            if (childAt.getInfo().getId() == answeredInfoList.get(0).getId()) {
                childAt.setSelect(true);
                // The saved extra text is copied only onto the matching row; the others keep
                // theirs.
                childAt.setExtraText(answeredInfoList.get(0).getExtraText());
            } else {
                childAt.setSelect(false);
            }
        }
    }

    @Override
    public void setData(String text) {
    }

    @Override
    public void setQuestionInfo(QuestionInfo info, int itemPosition) {
        super.setQuestionInfo(info,itemPosition);

        // Rows are appended to whatever the container already holds, one ChoiceView per option, in
        // list order.
        for (AnswerOption answerOption : info.getAnswerOptionList()) {
            ChoiceView choiceView = new ChoiceView(getContext());
            choiceView.setInfo(answerOption,true);
            choiceView.setOnClickListener(this);
            choiceView.setInputChangeListener(this);
            ll_list.addView(choiceView);
        }

    }

    @Override
    public void onClick(View view) {
        // Only row clicks are handled; any other view passed in changes nothing.
        if (view instanceof ChoiceView){
            int childCount = ll_list.getChildCount();
            // Every row is cleared first, so after the tap only the tapped row is selected.
            for (int i = 0; i < childCount; i++) {
                ChoiceView childAt = (ChoiceView) ll_list.getChildAt(i);
                childAt.setSelect(false);
            }

            ChoiceView chooseView = (ChoiceView) view;
            chooseView.setSelect(true);
            setAnswer(chooseView.getInfo());
        }
    }

    @Override
    protected boolean sendAnswerChangedEvent() {
        return true;
    }

    @Override
    public void onInputChanged() {
        // The loop does not stop at the first match; if several rows were selected, the last one's
        // setAnswer call is the one left standing.
        int childCount = ll_list.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ChoiceView childAt = (ChoiceView) ll_list.getChildAt(i);
            if (childAt.isSelect()) {
                setAnswer(childAt.getInfo());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_layout_personal_info_question_item_content_choice;
    }
}
