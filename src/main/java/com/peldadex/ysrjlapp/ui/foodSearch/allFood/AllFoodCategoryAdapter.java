/*
 * Renders the category column and styles the row at selectIndex as selected: flag view shown,
 * white background and bold B1 text. Every other row gets no flag, a D20 background and normal D4
 * text. The selection changes only through setSelectIndex.
 */
package com.peldadex.ysrjlapp.ui.foodSearch.allFood;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.food.FoodCategory;

public class AllFoodCategoryAdapter extends CpxRecyclerViewAdapter<FoodCategory> {

    /**
     * -1 matches no position, so no row is highlighted until a category is chosen.
     */
    private int selectIndex = -1;

    public AllFoodCategoryAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_all_food_category_item);
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        // Rebinds every row, so the old selection loses its highlight as the new one gains it.
        notifyDataSetChanged();
    }

    @Override
    protected void fillData(CpxViewHolderHelper viewHolderHelper, int position, FoodCategory category) {
        if (position == selectIndex) {
            viewHolderHelper.setVisibility(R.id.view_flag, View.VISIBLE);
            viewHolderHelper.setBackgroundColorRes(R.id.fl_content, R.color.white);
            viewHolderHelper.setTextColor(R.id.tv_name, ResourceUtils.getColor(R.color.B1));
            viewHolderHelper.getTextView(R.id.tv_name).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            viewHolderHelper.setVisibility(R.id.view_flag, View.GONE);
            viewHolderHelper.setBackgroundColorRes(R.id.fl_content, R.color.D20);
            viewHolderHelper.setTextColor(R.id.tv_name, ResourceUtils.getColor(R.color.D4));
            viewHolderHelper.getTextView(R.id.tv_name).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        String name = category.getName();
        // Line count is known only after layout, so the gravity is chosen in a posted task. A
        // single line is centred both ways, while more lines are only centred vertically. The task
        // is queued before the setText below but runs after it, so it measures the new name.
        viewHolderHelper.getTextView(R.id.tv_name).post(new Runnable() {
            @Override
            public void run() {
                if (viewHolderHelper.getTextView(R.id.tv_name).getLineCount() == 1) {
                    viewHolderHelper.getTextView(R.id.tv_name).setGravity(Gravity.CENTER);
                } else {
                    viewHolderHelper.getTextView(R.id.tv_name).setGravity(Gravity.CENTER_VERTICAL);
                }
            }
        });

        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        viewHolderHelper.setText(R.id.tv_name, "" + name);
    }
}
