/*
 * Hosts the food search entry screen: a text box with a search button, and two rows that open the
 * nutrient ranking and the full food list. The keyboard search action and a tap on tv_search both
 * run the same trimmed, non-empty check before FoodSearchActivity is started with the trimmed
 * text. initView must find the views before setViewListener attaches listeners to them. The
 * presenter created in process adds no behaviour of its own.
 */
package com.peldadex.ysrjlapp.ui.foodSearch;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.ui.base.BaseLazyFragment;
import com.peldadex.ysrjlapp.ui.foodSearch.allFood.AllFoodActivity;
import com.peldadex.ysrjlapp.ui.foodSearch.foodNutrientRank.FoodNutrientRankActivity;
import com.peldadex.ysrjlapp.ui.foodSearch.search.FoodSearchActivity;
import com.peldadex.ysrjlapp.utils.AppUtils;

public class FoodSearchFragment extends BaseLazyFragment<FoodSearchPresenter> implements IFoodSearchView, View.OnClickListener {

    private AppCompatEditText et_search;
    private TextView tv_search;
    

    private LinearLayout ll_food_nutrient;
    private LinearLayout ll_all_food;

    /**
     * Creates a plain instance with no arguments bundle; everything the fragment uses comes from
     * its inflated layout.
     */
    public static FoodSearchFragment getInstance() {
        FoodSearchFragment fragment = new FoodSearchFragment();
        return fragment;
    }

    @Override
    protected void initView() {
        et_search = mFinder.find(R.id.et_search);
        tv_search = mFinder.find(R.id.tv_search);
        
        ll_food_nutrient = mFinder.find(R.id.ll_food_nutrient);
        ll_all_food = mFinder.find(R.id.ll_all_food);
    }

    @Override
    protected void setViewListener() {
        // Reacts only to the IME search action, and every path returns false, so the event is
        // never reported as consumed.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty or whitespace-only input shows a short toast and opens nothing.
                    if (!searchCheck()) {
                        Toasts.showShort("请输入搜索内容");
                        return false;
                    }
                    FoodSearchActivity.startPage(getCpxActivity(), searchKey());
                }
                return false;
            }
        });
        tv_search.setOnClickListener(this);

        
        ll_food_nutrient.setOnClickListener(this);
        ll_all_food.setOnClickListener(this);
    }


    /**
     * Trims before testing, so an input of three spaces counts as empty and is rejected.
     */
    private boolean searchCheck() {
        String input = et_search.getText().toString().trim();
        return !TextUtils.isEmpty(input);
    }

    /**
     * Returns the same trimmed text that searchCheck validated; for example, "  rice " becomes
     * "rice".
     */
    private String searchKey() {
        return et_search.getText().toString().trim();
    }


    @Override
    protected void process() {
        mPresenter = new FoodSearchPresenter(this);
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return mActivity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_food_search;
    }

    @Override
    public void onClick(View v) {
        // Returns early when AndroidUtils reports a fast double click, before any of the three
        // branches runs.
        if (AndroidUtils.isFastDoubleClick()) {
            return;
        }
        // Views are told apart by id, and an id outside these three cases does nothing.
        switch (v.getId()) {
            case R.id.ll_food_nutrient:
                AppUtils.startActivity(getCpxActivity(), FoodNutrientRankActivity.class);
                break;
            case R.id.ll_all_food:
                AppUtils.startActivity(getCpxActivity(), AllFoodActivity.class);
                break;
            case R.id.tv_search:
                if (!searchCheck()) {
                    Toasts.showShort("请输入搜索内容");
                    return;
                }
                FoodSearchActivity.startPage(getCpxActivity(), searchKey());
                break;
        }
    }

}
