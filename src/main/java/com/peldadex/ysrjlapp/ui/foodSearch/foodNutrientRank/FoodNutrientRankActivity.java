/*
 * Screen that lists the nutrient ranking categories. process creates the presenter and requests a
 * map from category title to nutrient names. For a non-empty map, onLoadInfo adds one
 * FoodNutrientCagetoryView per entry to the scroll view's linear container, with this activity as
 * click listener; an empty map shows the empty message instead. A tapped name opens
 * FoodNutrientRankDetailActivity for that name, unless it is filtered out as a fast double click.
 * Errors appear in the empty layout, whose retry button calls getInfo again.
 */
package com.peldadex.ysrjlapp.ui.foodSearch.foodNutrientRank;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.ui.foodSearch.foodNutrientRankDetail.FoodNutrientRankDetailActivity;
import com.peldadex.ysrjlapp.widget.EmptyLayout;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 营养成分排行榜
 */
public class FoodNutrientRankActivity extends BasePagerActivity<FoodNutrientRankPresenter> implements IFoodNutrientRankView,FoodNutrientCagetoryView.OnItemClickListener {

    private ScrollView sl_content;
    private LinearLayout ll_content;

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("营养成分排行榜");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_food_nutrient_rank;
    }

    @Override
    protected void initView() {
        sl_content = (ScrollView) mFinder.find(R.id.sl_content);
        ll_content = (LinearLayout) mFinder.find(R.id.ll_content);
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
        // The empty layout wraps sl_content, so initView must already have assigned it.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), sl_content);
        mEmptyLayout.setEmptyMessage("当前暂无数据")
                .setErrorButtonClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        mPresenter.getInfo();
                    }
                });
    }

    @Override
    protected void process() {
        mPresenter = new FoodNutrientRankPresenter(this);
        mPresenter.getInfo();
    }

    @Override
    public void onLoadInfo(Map<String, List<String>> data) {
        // For an empty map, the empty message is shown and the scroll view is hidden while keeping
        // its layout space.
        if (data.isEmpty()){
            mEmptyLayout.showEmpty();
            sl_content.setVisibility(View.INVISIBLE);
        }
        else {
            // Views from an earlier load are removed, so a retry does not append a second copy of
            // every category.
            ll_content.removeAllViews();
            // Groups appear in the map's key iteration order, which depends on the Map
            // implementation produced when the response was parsed.
            Set<String> keys = data.keySet();

            for (String title : keys) {
                // Each key becomes one titled group holding one chip per listed name; for example,
                // a map with two keys and three names under each gives two groups of three chips.
                List<String> item = data.get(title);
                FoodNutrientCagetoryView categoryView = new FoodNutrientCagetoryView(getCpxActivity());
                categoryView.setInfo(title,item);
                categoryView.setListener(this);
                ll_content.addView(categoryView);
            }
            sl_content.setVisibility(View.VISIBLE);
            mEmptyLayout.clear();
        }

    }

    @Override
    public void onLoadError(ApiError error) {
        mEmptyLayout.showError(error);
        sl_content.setVisibility(View.INVISIBLE);
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public void onClickItem(String name) {
        // Guards against opening two detail screens from quick repeated taps, since the chips use
        // a plain click listener.
        if (AndroidUtils.isFastDoubleClick()){
            return;
        }
        // The tapped nutrient name itself is the only value passed to the detail screen.
        FoodNutrientRankDetailActivity.startPage(this,name);
    }
}
