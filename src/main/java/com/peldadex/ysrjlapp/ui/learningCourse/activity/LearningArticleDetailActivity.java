/*
 * Shows one article, fetched by id, as a vertical list. process asks the presenter to load it,
 * onLoadRecommendationInfo puts the title and content blocks into the adapter, and the empty
 * layout shows the empty or error state. Tapping an image child opens that single image full
 * screen. The presenter callbacks use mAdapter and mEmptyLayout, so initView and buildEmptyLayout
 * must run before they are called.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnItemChildClickListener;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.lessons.ArticleInfo;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.adapter.LearningArticleDetailAdapter;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.ILearningArticleDetailView;
import com.peldadex.ysrjlapp.ui.learningCourse.presenter.LearningArticleDetailPresenter;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.utils.SSPictureUtil;
import com.peldadex.ysrjlapp.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章详情
 */
public class LearningArticleDetailActivity extends BasePagerActivity<LearningArticleDetailPresenter> implements ILearningArticleDetailView, CpxOnItemChildClickListener {

    private RecyclerView rv;
    private LearningArticleDetailAdapter mAdapter;


    /**
     * The value is stored under "id", which getId reads back for the presenter.
     */
    public static void startPage(Activity context, String review_id) {
        Intent intent = new Intent(context, LearningArticleDetailActivity.class);
        intent.putExtra("id", review_id);
        AppUtils.startActivity(context, intent);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("文章");
    }

    @Override
    protected void initView() {
        rv = (RecyclerView) mFinder.find(R.id.rv);
        ViewUtils.setLayoutManager(getCpxActivity(), LinearLayoutManager.VERTICAL, rv, false);
        mAdapter = new LearningArticleDetailAdapter(rv);
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The empty layout wraps rv, and its error button retries by calling loadInfo again.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), rv);
        mEmptyLayout.setEmptyMessage("暂时没有文章信息").setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadInfo();
            }
        });
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void process() {
        mPresenter = new LearningArticleDetailPresenter(this);
        mPresenter.loadInfo();
    }

    @Override
    public String getId() {
        return getIntent().getStringExtra("id");
    }

    @Override
    public void onLoadRecommendationInfo(ArticleInfo articleInfo) {
        //填充信息
        mAdapter.setTitle(articleInfo.getTitle() + "");
        mAdapter.setDatas(articleInfo.getContent());
        // The count is taken after setDatas. Clearing first removes any earlier error or empty
        // state, so the empty view reappears only when the article has no items.
        int count = mAdapter.getItemCount();
        mEmptyLayout.clear();
        if (count == 0) {
            mEmptyLayout.showEmpty();
        }
    }

    @Override
    public void onLoadError(ApiError error) {
        mEmptyLayout.showError(error);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {
        // Only iv_content children respond. The item's text is used as the image source and is
        // shown as a one-item list starting at index 0.
        if (view.getId() == R.id.iv_content) {
            List<String> list = new ArrayList<String>();
            list.add(mAdapter.getItem(position).getText());
            startActivity(SSPictureUtil.displayPicture(list, 0, getCpxActivity()));
        }
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_recommendation;
    }
}
