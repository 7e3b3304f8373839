/*
 * Base for one question row: it inflates the layout given by getLayoutId, shows the required
 * marker, number and title, and keeps its own copy of the question. Subclasses show answers in
 * fillView, wire input in setListener and record input through setAnswer. Each row registers on
 * EventBus, and when an earlier question's answers or visibility change it re-evaluates its own
 * visibility and reposts any change, so a chain of dependent questions updates step by step.
 * setQuestionInfo must run before fillLayout, commitCheck, getQuestionInfo or setAnswer.
 */
package com.peldadex.ysrjlapp.ui.personal.personalInfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.answer.AnswerOption;
import com.peldadex.ysrjlapp.bean.answer.QuestionInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventPersonalInfoAnswerChanged;
import com.peldadex.ysrjlapp.external.eventbus.EventPersonalInfoChanged;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.QuestionUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemView extends LinearLayout {

    private TextView tv_xing;
    private TextView tv_no;
    private TextView tv_title;
    protected QuestionInfo info;
    public BaseItemView(Context context) {
        this(context,null);
    }

    public BaseItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView and setListener run inside this constructor, before subclass field
        // initializers. A subclass field assigned in these hooks must not have an initializer, or
        // it would be overwritten afterwards.
        initView(context);
        setListener(context);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Registration happens only in the constructor, so a row that is detached and reattached
        // no longer receives events.
        EventBus.getDefault().unregister(this);
    }

    public QuestionInfo getQuestionInfo(){
        return info.copy();
    }
    public boolean commitCheck(){
        // Fails only when the question is required (status 1) and has a null or empty answer list.
        // Visibility is not considered here.
        return !(info.getRequireAnswerStatus() == 1 &&
                (info.getAnswerList() == null || info.getAnswerList().size() == 0 ));
    }

    /**
     * 此问题是否支持向其他问题发送问题可见改变的数据
     */
    protected boolean sendAnswerChangedEvent(){
        // Subclasses return true to broadcast their answer changes to the questions they control.
        return false;
    }

    /**
     * 填写选项答案
     */
    public void fillLayout(){
        // Only ever hides: a question whose show flag is true keeps whatever visibility the view
        // already has.
        if(!info.isShow()){
            setVisibility(GONE);
        }
        fillView(info.getAnswerList());
    }

    public String checkTips(){
        return info.getTitle()+"还未选择或填写";
    }

    public void setAnswer(AnswerOption answerOption,boolean sendEvent){
        List<AnswerOption> list = new ArrayList<>();
        list.add(answerOption);
        setAnswer(list,sendEvent);
    }

    public void setAnswer(AnswerOption answerOption){
        setAnswer(answerOption,true);
    }
    public void setAnswer(List<AnswerOption> answerOptions){
        setAnswer(answerOptions,true);
    }
    /**
     * Replaces the whole answer list. sendEvent governs only EventPersonalInfoChanged; the
     * answer-changed broadcast depends on sendAnswerChangedEvent alone.
     */
    public void setAnswer(List<AnswerOption> answerOptions,boolean sendEvent){
        info.setAnswerList(answerOptions);
        if(sendEvent){
            EventBus.getDefault().post(new EventPersonalInfoChanged());
        }
        //有答案变化，重新计算显示隐藏
        //走到这里说明这个问题一定显示，重新发给所有需要此问题的问题重新计算显示隐藏情况
        if(sendAnswerChangedEvent()){
            EventBus.getDefault().post(new EventPersonalInfoAnswerChanged(info.copy()));
        }
    }

    public void onEventMainThread(EventPersonalInfoAnswerChanged event){
        QuestionInfo changedQuestionInfo = event.getQuestionInfo();
        if(changedQuestionInfo.getId() == info.getId()){
            //忽略自己
            return;
        }
        // Index is the list position set by the presenter, and only earlier questions may control
        // this one, so events from later questions are ignored.
        if(changedQuestionInfo.getIndex() > info.getIndex()){
            //问题在当前问题的后面不管
            return;
        }
        // A new event is posted only when visibility actually flips, which lets the cascade stop
        // once nothing changes. Example: Q1's answer hides Q3, Q3 reposts with show false, and Q5,
        // whose show rule names Q3, then sees a hidden controller and hides as well.
        if(QuestionUtil.isTargetQuestionShow(changedQuestionInfo,info)){
            if(getVisibility() == GONE){
                DebugLog.d(info.getTitle()+"显示");
                setVisibility(VISIBLE);
                info.setShow(true);
                EventBus.getDefault().post(new EventPersonalInfoAnswerChanged(info.copy()));
            }
        }else{
            if(getVisibility() == VISIBLE){
                DebugLog.d(info.getTitle()+"隐藏");
                setVisibility(GONE);
                info.setShow(false);
                EventBus.getDefault().post(new EventPersonalInfoAnswerChanged(info.copy()));
            }
        }
        this.invalidate();
    }

    protected void initView(Context context) {
        inflate(context,getLayoutId(),this);
        tv_xing = (TextView) findViewById(R.id.tv_xing);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    public String getTagId(){
        if(info!=null){
            return info.getId()+"";
        }else{
            return "";
        }
    }

    /**
     * The index argument only sets the displayed number, so 0 shows "1". The question's own index
     * comes from the copied QuestionInfo.
     */
    public void setQuestionInfo(QuestionInfo questionInfo, int index) {
        info = questionInfo.copy();
        if(questionInfo.getRequireAnswerStatus() == 1){
            //需要填写/选择
            tv_xing.setVisibility(VISIBLE);
        }else{
            tv_xing.setVisibility(GONE);
        }
        tv_no.setText(""+(index + 1));
        tv_title.setText(""+questionInfo.getTitle());
    }
    @LayoutRes
    protected int getLayoutId(){
        return R.layout.view_layout_personal_info_question_base_view_item;
    }

    protected abstract void fillView(List<AnswerOption> answerList);
    protected abstract void setListener(Context context);
    public abstract void setData(String data);

}
