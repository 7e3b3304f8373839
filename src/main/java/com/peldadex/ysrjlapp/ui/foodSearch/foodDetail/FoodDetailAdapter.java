/*
 * Turns one Food into a single scrolling list: a summary header followed by one row per nutrient.
 * setData rebuilds the header, then walks each category's nutrients in order. Only the first
 * nutrient of each category carries the category, so the category name appears once as a section
 * label. fillData then shows or hides that label, depending on whether the row has a category
 * name.
 */
package com.peldadex.ysrjlapp.ui.foodSearch.foodDetail;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.food.Food;
import com.peldadex.ysrjlapp.bean.food.FoodNutrition;
import com.peldadex.ysrjlapp.bean.food.FoodNutritionCategory;
import com.peldadex.ysrjlapp.bean.food.FoodNutritionItem;

import java.util.ArrayList;
import java.util.List;

public class FoodDetailAdapter extends CpxRecyclerViewAdapter<FoodNutritionItem> {

    public FoodDetailAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_food_detail_item);
    }

    public void setData(Food food) {
        // The old header is cleared first, so calling setData again does not stack a second header
        // on the first.
        clearHeader();
        FoodDetailTopView fl_food_info = new FoodDetailTopView(mContext);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header spans the full width and is only
        // as tall as its content.
        fl_food_info.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        fl_food_info.setInfo(food);
        addHeaderView(fl_food_info);
        List<FoodNutritionCategory> sourceList = food.getContent();
        List<FoodNutritionItem> datas = new ArrayList<>();
        // Example: category A holding [x, y] and category B holding [z] become the rows x
        // (labelled A), y, z (labelled B). A category with an empty list adds no row, so its name
        // never appears.
        for (int i = 0; i < sourceList.size(); i++) {
            FoodNutritionCategory category = sourceList.get(i);
            List<FoodNutrition> list = category.getList();
            for (int j = 0; j < list.size(); j++) {
                FoodNutrition item = list.get(j);
                // 每个分类的第一项带上分类名
                if (j == 0) {
                    datas.add(new FoodNutritionItem(category, item));
                } else {
                    datas.add(new FoodNutritionItem(item));
                }
            }
        }
        setDatas(datas);
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, FoodNutritionItem item) {
        // Visibility is set on both branches because recycled row views may still carry GONE or
        // VISIBLE from an earlier position.
        if (TextUtils.isEmpty(item.getCategoryName())) {
            helper.setVisibility(R.id.tv_category_name, View.GONE);
        } else {
            helper.setVisibility(R.id.tv_category_name, View.VISIBLE);
            helper.setText(R.id.tv_category_name, item.getCategoryName());
        }
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_value, item.getTotal());
        helper.setText(R.id.tv_unit, item.getUnit());
    }
}
