/*
 * Shows a confirmation screen after a question is sent, with the expected answer time taken from
 * the QAPayOptionInfo passed in the Intent. startPage packs that info under "extraParams" and the
 * question id under "id"; initView reads the info back, and onClick uses the id to open the
 * question's detail page. The back button posts a ClosePageOutOfEvent on EventBus and then
 * finishes, while the detail button opens the detail page and closes this screen half a second
 * later.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.QAPayOptionInfo;
import com.peldadex.ysrjlapp.bean.pay.PayResult;
import com.peldadex.ysrjlapp.external.eventbus.ClosePageOutOfEvent;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.utils.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

public class QuestionSendSuccessActivity extends BasePagerActivity {

    private TextView tv_detail, tv_back, tv_answer_time;


    public static final void startPage(Activity activity, String id, QAPayOptionInfo optionInfo) {
        Intent intent = new Intent(activity, QuestionSendSuccessActivity.class);
        // These keys must match the ones read back in initView and getQuestionId.
        intent.putExtra("extraParams", optionInfo);
        intent.putExtra("id", id);
        AppUtils.startActivity(activity, intent);
    }

    @Override
    protected void initToolBar() {

    }

    @Override
    protected boolean hasBottomSheet() {
        return true;
    }

    @Override
    protected void initView() {
        tv_answer_time = mFinder.find(R.id.tv_answer_time);
        tv_back = mFinder.find(R.id.tv_back);
        tv_detail = mFinder.find(R.id.tv_detail);

        // The info is dereferenced at once, so an Intent without "extraParams", for example one
        // not built by startPage, ends in a NullPointerException here.
        QAPayOptionInfo optionInfo = (QAPayOptionInfo) getIntent().getSerializableExtra("extraParams");
        String answerWithinHours = optionInfo.getAnswerWithinHours();
        // A null or empty hour count falls back to a fixed phrase; any other value gets the hours
        // suffix appended, so "24" is shown as 24 plus that suffix.
        if (TextUtils.isEmpty(answerWithinHours)) {
            answerWithinHours = "很快";
        } else {
            answerWithinHours += "小时内";
        }
        tv_answer_time.setText(answerWithinHours + "");

    }

    @Override
    protected void setListener() {
        // Both views send their clicks to this activity's onClick, which tells them apart by view
        // id.
        tv_detail.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    public PayResult getPayResult() {
        return (PayResult) getIntent().getSerializableExtra("pay_result");
    }

    @Override
    protected void process() {
        getPayResult();
    }

    private String getQuestionId() {
        return getIntent().getStringExtra("id");
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_back) {
            // The event carries a one-element list holding "mainPage", and it is posted before
            // this screen finishes.
            EventBus.getDefault().post(new ClosePageOutOfEvent(Arrays.asList(new String[]{"mainPage"})));
            finish();

        } else if (id == R.id.tv_detail) {
            MyQuestionDetailActivity.startPage(this, getQuestionId());
            // In this branch the detail page is started first and this screen closes 500 ms later,
            // instead of in the same step as in the back branch.
            delayFinish();
        }
    }

    private void delayFinish() {
        // The Handler is bound to the main looper, so finish runs on the UI thread; no reference
        // to it is kept, so the pending finish cannot be cancelled.
        final Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean addBottomBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_send_success;
    }
}
