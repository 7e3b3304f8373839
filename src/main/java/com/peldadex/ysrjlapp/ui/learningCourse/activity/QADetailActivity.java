/*
 * Shows one answered question, loaded by the id in the intent extra. process creates the presenter
 * and starts loadInfo at once. onLoadInfo fills the answerer line, the answer time, the question
 * text and images and the answer, then reveals the scroll view and clears the empty layout. On
 * failure the scroll view is hidden under the error layout, whose retry calls loadInfo again.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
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
import com.peldadex.ysrjlapp.ui.learningCourse.iview.IQADetailView;
import com.peldadex.ysrjlapp.ui.learningCourse.presenter.QADetailPresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.view.GridImageView;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.utils.DateUtils;
import com.peldadex.ysrjlapp.utils.StringUtils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 问答详情界面
 */
public class QADetailActivity extends BasePagerActivity<QADetailPresenter> implements IQADetailView {

    /**
     * Pattern for the answer time, to the minute with no seconds. Because it is static, all
     * instances and all onLoadInfo calls format through this one object.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public static void startPage(Activity activity, String id) {
        Intent intent = new Intent(activity, QADetailActivity.class);
        intent.putExtra("id", id);
        AppUtils.startActivity(activity, intent);
    }

    private ScrollView sl_content;
    private ImageView iv_avatar;
    private TextView tv_name;
    private TextView tv_date;
    private TextView tv_content;
    private TextView tv_answer;
    private GridImageView giv;

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("回答详情");
    }

    @Override
    protected void initView() {
        sl_content = mFinder.find(R.id.sl_content);
        iv_avatar = mFinder.find(R.id.iv_avatar);
        tv_name = mFinder.find(R.id.tv_name);
        tv_date = mFinder.find(R.id.tv_date);
        tv_content = mFinder.find(R.id.tv_content);
        tv_answer = mFinder.find(R.id.tv_answer);
        giv =   mFinder.find(R.id.giv);
        // Content stays hidden until onLoadInfo has filled it.
        sl_content.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The empty layout covers sl_content, which onLoadInfo and onLoadError show and hide.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), sl_content);
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadInfo();
            }
        });

    }

    @Override
    protected void setListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qa_detail;
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    protected void process() {
        mPresenter = new QADetailPresenter(this);
        mPresenter.loadInfo();
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public String getId() {
        return getIntent().getStringExtra("id");
    }

    @Override
    public void onLoadInfo(QAInfo info) {
        // The answerer is the customer when present, otherwise the backend user, whose real name
        // is copied into the nickname so tv_name reads one field in both cases.
        UserInfo uInfo = info.getAnswerCustomer()!=null? info.getAnswerCustomer():info.getAnswerBackend();
        if(info.getAnswerCustomer()==null){
            uInfo.setNickName(uInfo.getRealName());
        }
        // Circle-cropped avatar loaded through the current activity, with the default avatar as
        // placeholder and on error.
        Glide.with(YsrjlApplication.getApp().getCurrentActivity()).load(uInfo.getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.avatar_default).error(R.mipmap.avatar_default)
                .transform(new GlideCircleTransform(YsrjlApplication.getAppContext())).into(iv_avatar);
        tv_name.setText("" + uInfo.getNickName());
        // answerAt is appended to an empty string and the result is formatted with dateFormat.
        tv_date.setText(DateUtils.formatDate(info.getAnswerAt()+"",dateFormat));
        // The question line comes from StringUtils.getQuestionText, which receives the whole info
        // object rather than one field.
        tv_content.setText(StringUtils.getQuestionText(info));
        tv_answer.setText(""+info.getAnswerContent());
        List<String> list = info.getQuestionImage();
        // A null or empty image list removes the grid from the layout with GONE.
        if (list == null || list.size() == 0) {
            giv.setVisibility(View.GONE);
        } else {
            giv.setVisibility(View.VISIBLE);
            giv.setImages(list);
        }
        sl_content.setVisibility(View.VISIBLE);
        mEmptyLayout.clear();
    }

    @Override
    public void onLoadError(ApiError e) {
        mEmptyLayout.showError(e);
        sl_content.setVisibility(View.INVISIBLE);
    }

}
