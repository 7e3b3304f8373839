/*
 * Shows the detail page for one food. startPage puts only the food's id into the intent. process
 * creates the presenter and starts the request, and the presenter reads the id back through getId.
 * On success, onLoadInfo passes the Food to the adapter, clears the empty layout and shows the
 * list. On failure, onLoadError shows the error in the empty layout and hides the list. The error
 * button calls the same getInfo again.
 */
package com.peldadex.ysrjlapp.ui.foodSearch.foodDetail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.food.Food;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;

/**
 * 食物详情
 */
public class FoodDetailActivity extends BasePagerActivity<FoodDetailPresenter> implements IFoodDetailView {

    private RecyclerView rv;
    private FoodDetailAdapter mAdapter;

    /**
     * The id travels under the key "id", and getId reads it back with that same key, so the two
     * strings must stay in sync.
     */
    public static void startPage(Activity activity, Food food) {
        Intent intent = new Intent(activity, FoodDetailActivity.class);
        intent.putExtra("id", food.getId());
        AppUtils.startActivity(activity, intent);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("食物搜索");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_food_detail;
    }

    @Override
    protected void initView() {
        rv = (RecyclerView) mFinder.find(R.id.rv);
        ViewUtils.setLayoutManager(getCpxActivity(), LinearLayout.VERTICAL, rv, false);
        mAdapter = new FoodDetailAdapter(rv);
        // The header-and-footer wrapper is installed rather than the adapter itself, so the header
        // view that FoodDetailAdapter.setData adds is drawn above the nutrient rows.
        rv.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The empty layout wraps rv, so rv must already have been assigned in initView before this
        // runs.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), rv);
        mEmptyLayout.setEmptyMessage("当前暂无查询到该食物")
                .setErrorButtonClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // A retry sends the same request again, taking the id once more from the
                        // intent.
                        mPresenter.getInfo();
                    }
                });
    }

    @Override
    protected void process() {
        // The presenter must exist before getInfo is called, because its callbacks report back to
        // this view.
        mPresenter = new FoodDetailPresenter(this);
        mPresenter.getInfo();
    }

    @Override
    public String getId() {
        return getIntent().getStringExtra("id");
    }

    @Override
    public void onLoadInfo(Food data) {
        // setData replaces the header and all rows, so a later successful load shows only the new
        // data.
        mAdapter.setData(data);
        mEmptyLayout.clear();
        rv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadError(ApiError error) {
        mEmptyLayout.showError(error);
        // INVISIBLE hides the list but keeps its layout space, unlike GONE.
        rv.setVisibility(View.INVISIBLE);
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }
}
