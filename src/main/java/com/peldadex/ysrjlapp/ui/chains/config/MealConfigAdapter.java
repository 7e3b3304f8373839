/*
 * Shows meals as rows with an icon, a name and a checkbox, and keeps the ticked meal ids in a set.
 * Row taps toggle an id and redraw the list, setSelectIds seeds the ticks, and getSelectedList
 * returns the ticked meals in list order.
 */
package com.peldadex.ysrjlapp.ui.chains.config;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.chains.MealInfo;
import com.peldadex.ysrjlapp.ui.chains.MealIconResourceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MealConfigAdapter extends CpxRecyclerViewAdapter<MealInfo> implements CpxOnRvItemClickListener {

    /**
     * Selected meal ids; it may hold ids that are not in the current list, which getSelectedList
     * simply skips.
     */
    private Set<String> ids = new HashSet<>();

    @Override
    protected void setItemChildListener(CpxViewHolderHelper helper) {
        super.setItemChildListener(helper);
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, MealInfo model) {
        helper.setImageResource(R.id.iv_meal_icon, MealIconResourceUtil.getMealIconResource(model));
        helper.setText(R.id.tv_meal_name, model.getName() + "");

        if(ids.contains(model.getId())) {
            helper.setImageResource(R.id.iv_check_icon, R.drawable.shape_checkbox_checked);
        } else {
            helper.setImageResource(R.id.iv_check_icon, R.drawable.shape_checkbox_normal);
        }
    }

    public MealConfigAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_chains_meal_config_item);

        setOnRvItemClickListener(this);
    }

    public void setSelectIds(Set<String> ids) {
        // An empty set is ignored, so it cannot clear an existing selection, while a non-empty one
        // replaces it by copying its ids. No redraw happens here, so rows already on screen keep
        // their old checkbox state until they are bound again.
        if(ids.size() != 0) {
            this.ids.clear();
            this.ids.addAll(ids);
        }
    }

    /**
     * Walks the items in adapter order, so the result keeps the displayed order rather than the
     * order of ticking.
     */
    public List<MealInfo> getSelectedList() {
        List<MealInfo> saveList = new ArrayList<>();

        for (int i = 0; i < getItemCount(); i++) {
            if(ids.contains(getItem(i).getId())) {
                saveList.add(getItem(i));
            }
        }

        return saveList;
    }

    @Override
    public void onRvItemClick(ViewParent viewParent, View view, int position) {
        MealInfo info = getItem(position);
        if(ids.contains(info.getId())) {
            ids.remove(info.getId());
        } else {
            ids.add(info.getId());
        }
        // Redraws every row, not only the tapped one.
        notifyDataSetChanged();
    }
}
