/*
 * Binds each found Food to a result row showing its title and nickname, with a header shown only
 * above the first row.
 */
package com.peldadex.ysrjlapp.ui.foodSearch.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.food.Food;

public class FoodSearchResultAdapter extends CpxRecyclerViewAdapter<Food> {
    public FoodSearchResultAdapter(RecyclerView recyclerview) {
        super(recyclerview, R.layout.recycle_item_food_search_result_item);
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, Food food) {
        // Both branches set visibility because row views are reused. Without the GONE branch, a
        // view that once held the first row would show the header further down the list.
        if (position == 0) {
            helper.setVisibility(R.id.ll_title, View.VISIBLE);
            helper.setVisibility(R.id.view_line_title, View.VISIBLE);
        } else {
            helper.setVisibility(R.id.ll_title, View.GONE);
            helper.setVisibility(R.id.view_line_title, View.GONE);
        }

        helper.setText(R.id.tv_name, food.getTitle() + "");
        helper.setText(R.id.tv_alias_name, food.getNickname() + "");
    }
}
