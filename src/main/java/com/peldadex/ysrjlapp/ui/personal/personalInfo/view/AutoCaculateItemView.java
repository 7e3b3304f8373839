/*
 * Read-only question item that shows a value pushed in from outside. setData and setDataNoEvent
 * both display the text and store it as the single answer, differing only in whether a change
 * event is posted. It has no input listeners, and commitCheck always returns true, so this item
 * never blocks a save.
 */
package com.peldadex.ysrjlapp.ui.personal.personalInfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.answer.AnswerOption;

import java.util.List;

/**
 * 自动计算
 */

public class AutoCaculateItemView extends BaseItemView {

    private TextView tv_value;

    public AutoCaculateItemView(Context context) {
        super(context);
    }

    public AutoCaculateItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCaculateItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        tv_value = (TextView) findViewById(R.id.tv_value);
    }

    @Override
    protected void fillView(List<AnswerOption> answerList) {
        if (answerList == null || answerList.size() == 0) {
            return;
        }
        // Only the first answer is shown; any further entries are ignored.
        tv_value.setText(answerList.get(0).getAnswer());
    }

    @Override
    public void setData(String data) {
        // Concatenating with "" means a null value is displayed as the text "null".
        tv_value.setText(""+data);
        //自动更新
        setAnswer(new AnswerOption(data));
    }

    /**
     * 设置值，不触发保存事件
     */
    public void setDataNoEvent(String data) {
        tv_value.setText(""+data);
        //自动更新
        setAnswer(new AnswerOption(data),false);
    }


    @Override
    protected void setListener(Context context) {
    }

    @Override
    public boolean commitCheck() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_layout_personal_info_question_item_content_auto_caculate;
    }
}
