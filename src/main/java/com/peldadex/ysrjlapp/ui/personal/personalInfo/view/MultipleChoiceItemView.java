/*
 * Presents a question's options as a vertical list of selectable ChoiceView rows and stores the
 * selected rows as the answer. setQuestionInfo adds one row per option and wires each row's click
 * and input-change callbacks to this view. A click toggles that row, then rebuilds the answer from
 * every selected row in list order, as an input change does. fillView marks rows selected by
 * matching option ids against the stored answers and restores their extra text, while the filling
 * flag mutes the input-change callback. sendAnswerChangedEvent returns true for this item.
 */
package com.peldadex.ysrjlapp.ui.personal.personalInfo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.answer.AnswerOption;
import com.peldadex.ysrjlapp.bean.answer.QuestionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipleChoiceItemView extends BaseItemView implements View.OnClickListener, ChoiceView.onInputChangedListener {
    private LinearLayout ll_list;
    /**
     * True only while fillView is restoring rows, so onInputChanged ignores the changes that
     * restoring causes.
     */
    private boolean filling = false;

    public MultipleChoiceItemView(Context context) {
        super(context);
    }

    public MultipleChoiceItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleChoiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setListener(Context context) {
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        ll_list = findViewById(R.id.ll_list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_layout_personal_info_question_item_content_choice;
    }

    @Override
    protected void fillView(List<AnswerOption> answers) {
        if (answers != null && answers.size() != 0) {
            filling = true;
            // Keyed by option id, so with duplicate ids the last answer wins.
            Map<Integer, AnswerOption> map = new HashMap<>();

            for (AnswerOption answer : answers) {
                map.put(answer.getId(), answer);
            }

            int childCount = ll_list.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ChoiceView childAt = (ChoiceView) ll_list.getChildAt(i);
                if (map.containsKey(childAt.getInfo().getId())) {
                    AnswerOption answerOption = map.get(childAt.getInfo().getId());
                    childAt.setSelect(true);
                    // Existing extra text in a row is kept when the stored one is empty.
                    if (!TextUtils.isEmpty(answerOption.getExtraText())) {
                        childAt.setExtraText("" + answerOption.getExtraText());
                    }
                } else {
                    childAt.setSelect(false);
                }
            }
            map.clear();
            // Reset only on the non-empty path; an empty or null list never sets the flag.
            filling = false;
        }
    }

    @Override
    public void setQuestionInfo(QuestionInfo info,int position) {
        super.setQuestionInfo(info,position);
        // Rows are appended to whatever the list already holds.
        for (AnswerOption answerOption : info.getAnswerOptionList()) {
            ChoiceView choiceView = new ChoiceView(getContext());
            choiceView.setInfo(answerOption, false);
            choiceView.setOnClickListener(this);
            choiceView.setInputChangeListener(this);
            ll_list.addView(choiceView);
        }
    }

    @Override
    public void setData(String data) {
    }

    @Override
    protected boolean sendAnswerChangedEvent() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ChoiceView) {
            ChoiceView choiceView = (ChoiceView) v;
            // The row is toggled before collecting, so the answer reflects this click; for
            // example, with rows A and C selected, a click on B gives A, B, C.
            choiceView.setSelect(!choiceView.isSelect());
            List<AnswerOption> options = new ArrayList<>();
            int childCount = ll_list.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ChoiceView childAt = (ChoiceView) ll_list.getChildAt(i);
                if (childAt.isSelect()) {
                    options.add(childAt.getInfo());
                }
            }
            setAnswer(options);
        }
    }

    @Override
    public void onInputChanged() {
        // Skips the rebuild during fillView, so restoring rows does not rewrite the answer midway.
        if (filling) return;
        List<AnswerOption> options = new ArrayList<>();
        int childCount = ll_list.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ChoiceView childAt = (ChoiceView) ll_list.getChildAt(i);
            if (childAt.isSelect()) {
                options.add(childAt.getInfo());
            }
        }
        setAnswer(options);
    }
}
