/*
 * Lists shopping recommendations for one item id and opens a tapped recommendation's link in
 * whatever app handles it. startPage stores the id; process creates a
 * ShoppingRecommendationPresenter, which reads the id through getId and answers through
 * onLoadRecommendationInfo or onLoadError. An EmptyLayout laid over the list shows either an empty
 * message or an error whose button repeats the same load. setListener depends on the adapter that
 * initView creates.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnItemChildClickListener;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.lessons.ShoppingRecommendationInfo;
import com.peldadex.ysrjlapp.bean.lessons.ShoppingRecommendationInfoItem;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.adapter.ShoppingRecommendationAdapter;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.IShoppingRecommendationView;
import com.peldadex.ysrjlapp.ui.learningCourse.presenter.ShoppingRecommendationPresenter;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;

import java.util.List;

public class ShoppingRecommendationActivity extends BasePagerActivity<ShoppingRecommendationPresenter> implements
        IShoppingRecommendationView, CpxOnItemChildClickListener {

    private ShoppingRecommendationAdapter mAdapter;
    private RecyclerView rv;

    public static void startPage(Activity activity, String itemId) {
        Intent intent = new Intent(activity, ShoppingRecommendationActivity.class);
        intent.putExtra("id", itemId);
        AppUtils.startActivity(activity, intent);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("购物推荐");
    }

    @Override
    protected void initView() {
        rv = (RecyclerView) mFinder.find(R.id.rv);
        // Lays the list out vertically, using this activity as the context.
        ViewUtils.setLayoutManager(getCpxActivity(), RecyclerView.VERTICAL, rv, false);

        mAdapter = new ShoppingRecommendationAdapter(rv);
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // Replaces the layout built by the base class with one bound to the RecyclerView. The
        // retry button calls mPresenter, which only exists after process has run.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), rv);
        mEmptyLayout.setEmptyMessage("暂时没有推荐信息").setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadInfo();
            }
        });
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void process() {
        // The presenter is created here rather than in initView, so mPresenter is null until
        // process runs.
        mPresenter = new ShoppingRecommendationPresenter(this);
        mPresenter.loadInfo();
    }

    @Override
    public String getId() {
        // The presenter gets the item id through this accessor; getStringExtra returns null when
        // the Intent lacks "id".
        return getIntent().getStringExtra("id");
    }

    @Override
    public void onLoadRecommendationInfo(ShoppingRecommendationInfo recommendationInfo) {
        final List<ShoppingRecommendationInfoItem> mList = recommendationInfo.getContent();
        // The content list is handed straight to the adapter, and emptiness is judged from the
        // adapter's item count afterwards, not from the list itself.
        mAdapter.setDatas(mList);

        final int count = mAdapter.getItemCount();
        // Clearing first removes any earlier error or empty state after a successful load; the
        // empty view then returns only when the count is 0.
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
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        final ShoppingRecommendationInfoItem mInfoItem = mAdapter.getItem(position);
        // Ignores taps whose position the adapter cannot resolve to an item.
        if (mInfoItem == null) return;
        final String link = mInfoItem.getLink();
        // A null or empty link does nothing; any other link is parsed into a Uri and sent as
        // ACTION_VIEW, so the system picks the app that opens it.
        if (!TextUtils.isEmpty(link)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            getCpxActivity().startActivity(intent);
        }
    }

    @Override
    public FragmentActivity getCpxActivity() {
        // Returning this lets the presenter and the layout helper use this activity as their
        // FragmentActivity.
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_recommendation;
    }
}
