/*
 * Binds each District in the city picker list to one row of recycle_item_select_city_item and
 * shows only its name in tv_name; click handling and data storage come from
 * CpxRecyclerViewAdapter.
 */
package com.peldadex.ysrjlapp.ui.mall.address.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.address.District;

/**
 * 选择城市
 */
public class SelectCityAdapter extends CpxRecyclerViewAdapter<District> {

    public SelectCityAdapter(RecyclerView recyclerView) {
        // The RecyclerView is passed to the base adapter together with the row layout.
        super(recyclerView, R.layout.recycle_item_select_city_item);
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, District item) {
        helper.setText(R.id.tv_name, item.getName());
    }
}
