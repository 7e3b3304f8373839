/*
 * Lets the search presenter read the query from its view and hand back the matching foods.
 */
package com.peldadex.ysrjlapp.ui.foodSearch.search;

import com.peldadex.ysrjlapp.bean.food.Food;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.List;

public interface IFoodSearchActivityView extends BaseView {
    /**
     * 获取搜索的关键字
     *
     * @return
     */
    String getSearchWord();

    void onSearchResult(String searchWord, List<Food> list);
}
