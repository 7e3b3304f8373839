/*
 * Lists meals with checkboxes plus a trailing add row, and shows a delete label on custom meals. A
 * tap on a meal toggles its id in a set, while a tap on the add row goes to an OperateListener
 * instead. setSelectIds seeds the ticks and getSelectedList returns ticked meals in list order;
 * the add row is never ticked, so it never appears there.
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelfConfigAdapter extends CpxRecyclerViewAdapter<MealInfo> implements CpxOnRvItemClickListener {

    /**
     * Id of the add row; fillData and the click handler compare it case-insensitively.
     */
    private static final String ADD_ID = "@ADD";
    private OperateListener listener;

    private Set<String> ids = new HashSet<>();

    @Override
    public void setDatas(List<MealInfo> list) {
        // Appended after every load, even an empty one, so the list always ends with the add row.
        super.setDatas(list);
        MealInfo info = new MealInfo();
        info.setId(ADD_ID);
        addLastItem(info);
    }

    @Override
    protected void setItemChildListener(CpxViewHolderHelper helper) {
        super.setItemChildListener(helper);
        // Registers the delete label as a child-click target of the base adapter.
        helper.setOnItemChildClickListener(R.id.tv_delete);
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, MealInfo model) {
        String id = model.getId();
        if(id.equalsIgnoreCase(ADD_ID)) {
            helper.setVisibility(R.id.tv_add, View.VISIBLE);
            helper.setVisibility(R.id.ll_content, View.GONE);
        } else {
            helper.setVisibility(R.id.tv_add, View.GONE);
            helper.setVisibility(R.id.ll_content, View.VISIBLE);

            helper.setText(R.id.tv_meal_name, model.getName() + "");

            if(ids.contains(model.getId())) {
                helper.setImageResource(R.id.iv_check_icon, R.drawable.shape_checkbox_checked);
            } else {
                helper.setImageResource(R.id.iv_check_icon, R.drawable.shape_checkbox_normal);
            }

            // Only meals whose customStatus is 1 show the delete label.
            if(model.getCustomStatus() == 1) {
                helper.setVisibility(R.id.tv_delete, View.VISIBLE);
            } else {
                helper.setVisibility(R.id.tv_delete, View.GONE);
            }
        }
    }

    public SelfConfigAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_chains_self_config_item);

        setOnRvItemClickListener(this);
    }

    public void setSelectIds(Set<String> ids) {
        // An empty set leaves the current ticks in place; a non-empty one replaces them by copying
        // its ids.
        if(ids.size() != 0) {
            this.ids.clear();
            this.ids.addAll(ids);
        }
    }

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
        if(info.getId().equalsIgnoreCase(ADD_ID)) {
            if(listener != null) {
                listener.onClickAdd();
            }
        } else {
            if(ids.contains(info.getId())) {
                ids.remove(info.getId());
            } else {
                ids.add(info.getId());
            }
            notifyDataSetChanged();
        }
    }


    public void setOperateListener(OperateListener operateListener) {
        this.listener = operateListener;
    }

    public interface OperateListener {
        void onClickAdd();
    }

}
