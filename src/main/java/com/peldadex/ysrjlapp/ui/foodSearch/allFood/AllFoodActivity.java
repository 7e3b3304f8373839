/*
 * Shows all foods in two panes: a category column and, beside it, the foods of the selected
 * category. process creates the presenter and requests the data, and onLoadInfo fills the
 * categories and selects the first one. After that, category taps swap the list through
 * clickCategory. Tapping a food hands it to the presenter, which checks access before opening its
 * detail page. Two empty layouts share the screen: mEmptyLayout covers the whole content on a load
 * failure or when there are no categories, and listEmpty covers only the food list.
 */
package com.peldadex.ysrjlapp.ui.foodSearch.allFood;

import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.food.Food;
import com.peldadex.ysrjlapp.bean.food.FoodCategory;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.ui.foodSearch.search.FoodSearchActivity;
import com.peldadex.ysrjlapp.widget.EmptyLayout;

import java.util.List;

public class AllFoodActivity extends BasePagerActivity<AllFoodPresenter> implements IAllFoodView, CpxOnRvItemClickListener {

    private LinearLayout ll_content;
    private LinearLayout ll_search;

    private RecyclerView rv_category;
    private AllFoodCategoryAdapter categoryAdapter;
    private RecyclerView rv_list;
    private AllFoodListAdapter listAdapter;

    private EmptyLayout listEmpty;

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("全部食物列表");
    }

    @Override
    protected void initView() {
        ll_content = mFinder.find(R.id.ll_content);
        ll_search = mFinder.find(R.id.ll_search);

        rv_category = mFinder.find(R.id.rv_category);
        ViewUtils.setLayoutManager(getCpxActivity(), 1, rv_category, false);
        categoryAdapter = new AllFoodCategoryAdapter(rv_category);
        rv_category.setAdapter(categoryAdapter);

        rv_list = mFinder.find(R.id.rv_list);
        ViewUtils.setLayoutManager(getCpxActivity(), 1, rv_list, false);
        listAdapter = new AllFoodListAdapter(rv_list);
        rv_list.setAdapter(listAdapter);
    }

    @Override
    protected void setListener() {
        ll_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the search page with an empty key rather than a typed one.
                FoodSearchActivity.startPage(getCpxActivity(), "");
            }
        });

        categoryAdapter.setOnRvItemClickListener(new CpxOnRvItemClickListener() {
            @Override
            public void onRvItemClick(ViewParent parent, View v, int position) {
                clickCategory(position);
            }
        });

        listAdapter.setOnRvItemClickListener(this);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        mEmptyLayout = new EmptyLayout(getCpxActivity(), ll_content);
        mEmptyLayout.setEmptyMessage("当前暂无数据")
                .setErrorButtonClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Retrying from the error state reloads everything through the presenter,
                        // so onLoadInfo or onLoadError runs again.
                        mPresenter.getInfo();
                    }
                });

        listEmpty = new EmptyLayout(getCpxActivity(), rv_list);
        listEmpty.setEmptyMessage("当前分类暂无食物");
    }

    /**
     * Ignores a position with no item. Otherwise it highlights the category, replaces the list
     * with that category's foods and toggles the list-level empty message. For example, a category
     * with zero foods leaves the list empty and shows listEmpty, while the category column stays
     * usable.
     */
    private void clickCategory(int position) {
        FoodCategory category = categoryAdapter.getItem(position);
        if (category != null) {
            categoryAdapter.setSelectIndex(position);
            listAdapter.setDatas(category.getFoodList());
            if (listAdapter.getItemCount() == 0) {
                listEmpty.showEmpty();
            } else {
                listEmpty.clear();
            }
        }
    }

    @Override
    protected void process() {
        mPresenter = new AllFoodPresenter(this);
        mPresenter.getInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_food;
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public void onRvItemClick(ViewParent parent, View v, int position) {
        if (AndroidUtils.isFastDoubleClick()) {
            return;
        }
        // A null item at this position means nothing is sent to the presenter.
        Food food = listAdapter.getItem(position);
        if (food != null) {
            mPresenter.clickFood(food);
        }
    }

    @Override
    public void onLoadInfo(List<FoodCategory> categoryList) {
        categoryAdapter.setDatas(categoryList);
        // With at least one category, the first is selected at once, so the list shows its foods
        // straight away. With none, the whole content is hidden behind the empty message.
        if (categoryList.size() != 0) {
            clickCategory(0);
            mEmptyLayout.clear();
            ll_content.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.showEmpty();
            // INVISIBLE rather than GONE keeps the content's space in the layout while it is
            // hidden.
            ll_content.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLoadError(ApiError error) {
        mEmptyLayout.showError(error);
        ll_content.setVisibility(View.INVISIBLE);
    }
}
