/*
 * Binds each Food in the nutrient ranking to a row showing its one-based rank, title, nickname and
 * one nutrient total.
 */
package com.peldadex.ysrjlapp.ui.foodSearch.foodNutrientRankDetail;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.food.Food;
import com.peldadex.ysrjlapp.bean.food.FoodNutrition;
import com.peldadex.ysrjlapp.bean.food.FoodNutritionCategory;

import java.util.List;

public class FoodNutrientRankDetailAdapter extends CpxRecyclerViewAdapter<Food> {

    public FoodNutrientRankDetailAdapter(RecyclerView recyclerview) {
        super(recyclerview, R.layout.recycle_item_food_nutrient_rank_detail_item);
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, Food food) {
        // Java evaluates this left to right, so (position + 1) is added as an integer before the
        // text is formed: position 0 shows "1" and position 9 shows "10".
        helper.setText(R.id.tv_rank, position + 1 + "");

        helper.setText(R.id.tv_name, food.getTitle() + "");
        helper.setText(R.id.tv_alias_name, food.getNickname() + "");

        // Only the first nutrient of the first category is shown. Any null or empty link in that
        // chain, or a blank total, returns early and leaves tv_value empty.
        helper.setText(R.id.tv_value, "");
        // RecyclerView reuses row views, so the clear just above stops an early return below from
        // leaving a previously bound food's value in tv_value.
        List<FoodNutritionCategory> content = food.getContent();
        if (content == null || content.size() == 0) return;
        FoodNutritionCategory foodNutritionCategory = content.get(0);
        if (foodNutritionCategory == null) return;
        List<FoodNutrition> list = foodNutritionCategory.getList();
        if (list == null || list.size() == 0) return;
        FoodNutrition foodNutrition = list.get(0);
        if (foodNutrition == null) return;
        // The total string is shown as it is, with no parsing and no unit added here.
        String total = foodNutrition.getTotal();
        if (TextUtils.isEmpty(total)) return;
        helper.setText(R.id.tv_value, total);
    }
}
