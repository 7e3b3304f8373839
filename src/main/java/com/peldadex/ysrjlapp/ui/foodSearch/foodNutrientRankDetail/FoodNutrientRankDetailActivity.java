/*
 * Shows a ranked list of foods for one nutrient, whose name arrives as the "name" extra set by
 * startPage. Loading is handed to FoodNutrientRankDetailPresenter, and results come back through
 * onLoadInfo or onLoadError. A row tap passes the tapped Food to the presenter's clickFood. The
 * empty layout wraps the RecyclerView, and its error button retries through getInfo.
 */
package com.peldadex.ysrjlapp.ui.foodSearch.foodNutrientRankDetail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.framework.utils.collection.CollectionUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.food.Food;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;

import java.util.List;

public class FoodNutrientRankDetailActivity extends BasePagerActivity<FoodNutrientRankDetailPresenter> implements IFoodNutrientRankDetailView, CpxOnRvItemClickListener {
    private TextView tv_nutrient_name;
    private RecyclerView rv;
    private LinearLayout ll_section;
    private View view_line_section;
    private FoodNutrientRankDetailAdapter mAdapter;

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("营养成分排行榜");
    }

    /**
     * 启动该页面
     *
     * @param activity
     */
    public static void startPage(Activity activity, String name) {
        // The key "name" must match the one getName reads.
        Intent intent = new Intent(activity, FoodNutrientRankDetailActivity.class);
        intent.putExtra("name", name);
        AppUtils.startActivity(activity, intent);
    }

    @Override
    protected void initView() {
        tv_nutrient_name = mFinder.find(R.id.tv_nutrient_name);
        ll_section = mFinder.find(R.id.ll_section);
        view_line_section = mFinder.find(R.id.view_line_section);
        tv_nutrient_name.setText(getName() + "");

        rv = mFinder.find(R.id.rv);
        ViewUtils.setLayoutManager(getCpxActivity(), RecyclerView.VERTICAL, rv, false);
        // setListener attaches the click listener to mAdapter, so initView must have run before
        // it.
        mAdapter = new FoodNutrientRankDetailAdapter(rv);
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // rv must already be found. This assignment overwrites any empty layout the super call may
        // have set.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), rv);
        mEmptyLayout.setShowEmptyImage(false);
        // onLoadInfo replaces this default message when a load returns no foods.
        mEmptyLayout.setEmptyMessage("当前暂无数据").setErrorButtonClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                mPresenter.getInfo();
            }
        });
    }

    @Override
    protected void setListener() {
        mAdapter.setOnRvItemClickListener(this);
    }

    @Override
    protected void process() {
        mPresenter = new FoodNutrientRankDetailPresenter(this);
        mPresenter.getInfo();
    }

    @Override
    public void onLoadInfo(List<Food> list) {
        // The adapter takes the list on both branches before the section views are switched.
        mAdapter.setDatas(list);
        // An empty result hides the section header and its divider. It shows a message naming the
        // nutrient, so a name of "zinc" yields a message that no food high in zinc was found.
        if (CollectionUtils.isEmpty(list)) {
            ll_section.setVisibility(View.GONE);
            view_line_section.setVisibility(View.GONE);
            mEmptyLayout.setEmptyMessage("当前暂无查询到含" + getName() + "高的食物");
            mEmptyLayout.showEmpty();
        } else {
            mEmptyLayout.clear();
            ll_section.setVisibility(View.VISIBLE);
            view_line_section.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadError(ApiError e) {
        // The adapter keeps its current rows. Only the empty layout switches to its error state.
        mEmptyLayout.showError(e);
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    public String getName() {
        // This is read from the intent on each call. The presenter sends it as the request
        // parameter, and onLoadInfo puts it in the empty message.
        return getIntent().getStringExtra("name");
    }

    @Override
    public void onRvItemClick(ViewParent parent, View itemView, int position) {
        // clickFood ignores a null item.
        Food food = mAdapter.getItem(position);
        mPresenter.clickFood(food);
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_food_nutrient_rank_detail;
    }
}
