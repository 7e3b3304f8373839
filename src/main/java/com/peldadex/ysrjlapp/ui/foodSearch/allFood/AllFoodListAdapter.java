/*
 * Binds each food of the selected category to one row that shows only its title.
 */
package com.peldadex.ysrjlapp.ui.foodSearch.allFood;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.food.Food;

public class AllFoodListAdapter extends CpxRecyclerViewAdapter<Food> {


    public AllFoodListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_all_food_list_item);
    }

    @Override
    protected void fillData(CpxViewHolderHelper viewHolderHelper, int position, Food food) {
        // Concatenation yields a String even when getTitle returns null, which then shows as
        // "null".
        viewHolderHelper.setText(R.id.tv_name, "" + food.getTitle());
    }
}
