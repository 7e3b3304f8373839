/*
 * Binds the category sidebar and highlights the one row whose id equals selectId with a visible
 * marker, B1 bold text and a white background, while other rows use D2 normal text on the page
 * background. Every selection change redraws all rows. onScrollSelectCategory is the entry used
 * while scrolling: it ignores empty ids and ids already selected.
 */
package com.peldadex.ysrjlapp.ui.mall;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.article.MallProductCategory;

public class CategoryAdapter extends CpxRecyclerViewAdapter<MallProductCategory> {

    /**
     * Compared with each category's id in fillData to decide which row is highlighted.
     */
    private String selectId = "";

    public CategoryAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_mall_article_category);
    }

    public String getSelectId() {
        return selectId;
    }

    public void setSelectId(String selectId){
        this.selectId = selectId;
        // A full refresh because both the previously highlighted row and the new one must be
        // redrawn.
        notifyDataSetChanged();
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, MallProductCategory category) {
        helper.setText(R.id.tv_category_name, category.getName());
        // Both branches set all four properties, since recycled rows would otherwise keep the last
        // row's styling.
        if (selectId.equals(category.getId())) {
            helper.setVisibility(R.id.view_select_flag, View.VISIBLE);
            helper.setTextColor(R.id.tv_category_name, ResourceUtils.getColor(R.color.B1));
            helper.setBackgroundColor(R.id.container, ResourceUtils.getColor(R.color.white));
            helper.getTextView(R.id.tv_category_name).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            helper.setVisibility(R.id.view_select_flag, View.INVISIBLE);
            helper.setTextColor(R.id.tv_category_name, ResourceUtils.getColor(R.color.D2));
            helper.setBackgroundColor(R.id.container, ResourceUtils.getColor(R.color.page_bg));
            helper.getTextView(R.id.tv_category_name).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    public void onScrollSelectCategory(String id){
        if(TextUtils.isEmpty(id)){
            return;
        }
        // This check ignores case, while fillData compares ids exactly, so an id that differs only
        // in case is treated as unchanged here.
        if(id.equalsIgnoreCase(selectId)){
            return;
        }

        setSelectId(id);
    }

}
