/*
 * Shows one of the user's own questions, loaded by the id in the intent extra, together with its
 * answer state. process only creates the presenter, and loading happens in onResume. So the detail
 * is fetched each time the screen resumes, including after a return from the create-question
 * screen opened by the bottom button. onLoadInfo chooses between a waiting state, an answered
 * state and a rejected state. The content container stays invisible until a load succeeds;
 * onLoadError hides it again and shows the error layout, whose retry reloads through the
 * presenter.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.bean.QAInfo;
import com.peldadex.ysrjlapp.bean.account.UserInfo;
import com.peldadex.ysrjlapp.external.glide.GlideCircleTransform;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.IMyQuestionDetailView;
import com.peldadex.ysrjlapp.ui.learningCourse.presenter.MyQuestionDetailPresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.view.GridImageView;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.utils.DateUtils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;

import java.util.List;

/**
 * 我的提问的详情
 */
public class MyQuestionDetailActivity extends BasePagerActivity<MyQuestionDetailPresenter> implements IMyQuestionDetailView {

    /**
     * Opens this screen for a question id, which travels in the extra "id" that getId reads back
     * for the presenter.
     */
    public static void startPage(Activity activity, String id) {
        Intent intent = new Intent(activity, MyQuestionDetailActivity.class);
        intent.putExtra("id", id);
        AppUtils.startActivity(activity, intent);
    }

    private LinearLayout ll_content;
    private TextView tv_question_content;
    private GridImageView giv;

    private TextView tv_wait_tips;//提交问题待回答提示

    private LinearLayout ll_answer;
    private ImageView iv_answer_avatar;
    private TextView tv_answer_user_name;
    private TextView tv_answer_time;
    private TextView tv_answer;
    private TextView tv_reject_answer;

    /**
     * Bottom bar holding the create button; onLoadInfo shows it only while the question has
     * neither an answer time nor a rejection.
     */
    private LinearLayout ll_bottom;
    private Button btn_create;

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("提问详情");
    }

    @Override
    protected void initView() {
        ll_content = mFinder.find(R.id.ll_content);
        // Hidden until onLoadInfo has filled the views, so the unfilled layout is not shown while
        // the first load runs.
        ll_content.setVisibility(View.INVISIBLE);

        tv_question_content = mFinder.find(R.id.tv_question_content);
        giv = mFinder.find(R.id.giv);

        tv_wait_tips = mFinder.find(R.id.tv_wait_tips);

        ll_answer = mFinder.find(R.id.ll_answer);
        iv_answer_avatar = mFinder.find(R.id.iv_answer_avatar);
        tv_answer_user_name = mFinder.find(R.id.tv_answer_user_name);
        tv_answer_time = mFinder.find(R.id.tv_answer_time);
        tv_answer = mFinder.find(R.id.tv_answer);
        tv_reject_answer = mFinder.find(R.id.tv_reject_answer);

        ll_bottom = mFinder.find(R.id.ll_bottom);
        btn_create = mFinder.find(R.id.btn_create);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The empty layout is attached over ll_content, the container that onLoadInfo and
        // onLoadError show and hide.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), ll_content);
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadInfo();
            }
        });

    }

    @Override
    protected void setListener() {
        // The create screen receives this question's id from getId.
        btn_create.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                CreateQuestionActivity.startPage(getCpxActivity(), getId());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_question_detail;
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    protected void process() {
        mPresenter = new MyQuestionDetailPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here, not in process, means changes made on screens opened from here appear when
        // the user comes back.
        mPresenter.loadInfo();
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public void onLoadInfo(QAInfo info) {
        tv_question_content.setText("" + info.getQuestionContent());
        //显示出列表
        List<String> list = info.getQuestionImage();
        // A null or empty image list removes the grid from the layout with GONE instead of leaving
        // an empty area.
        if (list == null || list.size() == 0) {
            giv.setVisibility(View.GONE);
        } else {
            giv.setVisibility(View.VISIBLE);
            giv.setImages(list);
        }

        // Both fields at 0 means no answer and no rejection yet: the waiting tip and the bottom
        // create bar are shown and the answer block is removed. Any other combination shows the
        // answer block and hides the tip and the bar.
        if (info.getAnswerAt() == 0 && info.getRejectAnswer() == 0) {
            ll_answer.setVisibility(View.GONE);
            tv_wait_tips.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            ll_answer.setVisibility(View.VISIBLE);
            tv_wait_tips.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            // The answerer is the customer when present, otherwise the backend user. For a backend
            // answerer the real name is copied into the nickname, so the name line below reads the
            // same field in both cases.
            UserInfo uInfo = info.getAnswerCustomer()!=null? info.getAnswerCustomer():info.getAnswerBackend();
            if(info.getAnswerCustomer()==null){
                uInfo.setNickName(uInfo.getRealName());
            }
            // Avatar is loaded through the app's current activity and cropped to a circle, with
            // the default avatar as both placeholder and error image.
            Glide.with(YsrjlApplication.getApp().getCurrentActivity()).load(uInfo.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.avatar_default).error(R.mipmap.avatar_default)
                    .transform(new GlideCircleTransform(YsrjlApplication.getAppContext())).into(iv_answer_avatar);
            tv_answer_user_name.setText("" + uInfo.getNickName());
            // answerAt is turned into a string and formatted with the answerTime pattern from
            // DateUtils.
            tv_answer_time.setText(DateUtils.formatDate("" + info.getAnswerAt(), DateUtils.answerTime));
            // A rejectAnswer of 1 shows the rejection content and the reject marker; any other
            // value shows the answer content and hides the marker.
            if (info.getRejectAnswer() == 1) {
                tv_answer.setText("" + info.getRejectContent());
                tv_reject_answer.setVisibility(View.VISIBLE);
            } else {
                tv_answer.setText("" + info.getAnswerContent());
                tv_reject_answer.setVisibility(View.GONE);
            }
        }
        // Clearing the empty or error layout and showing the container come last, so the content
        // appears only after every view above has been set.
        mEmptyLayout.clear();
        ll_content.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadError(ApiError e) {
        ll_content.setVisibility(View.INVISIBLE);
        mEmptyLayout.showError(e);
    }

    @Override
    public String getId() {
        return getIntent().getStringExtra("id");
    }
}
