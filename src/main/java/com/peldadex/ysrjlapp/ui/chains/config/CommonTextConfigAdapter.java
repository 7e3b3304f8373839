/*
 * Lists text configs in swipeable rows with a trailing add row, lets the user tick rows, and joins
 * the ticked texts into one string. setDatas adds the add row, fillData switches between the add
 * view and the swipe view by id, and onItemChildClick closes open swipe rows before handling a
 * tap. Deleting and adding are left to an AdapterListener, while selection lives in selectIds,
 * which getSelectResult reads back in list order.
 */
package com.peldadex.ysrjlapp.ui.chains.config;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnItemChildClickListener;
import com.peldadex.framework.adapter.CpxRecyclerViewHolder;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.chains.MealCommonConfig;
import com.peldadex.ysrjlapp.widget.adapter.CpxSwipeRecyclerViewAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommonTextConfigAdapter extends CpxSwipeRecyclerViewAdapter<MealCommonConfig> implements CpxOnItemChildClickListener {

    private final String ADD_ID = "@add";
    /**
     * Ids of ticked rows; setDatas does not clear it, so ticks survive a reload.
     */
    private Set<String> selectIds = new HashSet<>();

    private AdapterListener listener;

    @Override
    public void setDatas(List<MealCommonConfig> list) {
        super.setDatas(list);
        // Only a non-empty list gets the add row, so an empty load shows no rows at all.
        if(getItemCount() != 0) {
            MealCommonConfig config = new MealCommonConfig();
            config.setId(ADD_ID);
            addLastItem(config);
        }
    }

    @Override
    protected void setItemChildListener(CpxViewHolderHelper helper) {
        super.setItemChildListener(helper);
        helper.setOnItemChildClickListener(R.id.btn_delete);
        helper.setOnItemChildClickListener(R.id.fl_content);
        helper.setOnItemChildClickListener(R.id.ll_add);
    }

    @Override
    public void onBindViewHolder(CpxRecyclerViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // Lets the swipe item manager attach its open or closed state to the recycled row after
        // the base class has filled it.
        mItemManger.bindView(viewHolder.itemView, position);
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, MealCommonConfig config) {
        String id = config.getId();
        // The add row hides the swipe container; ticked text rows use color B1 and the others D2.
        if(id.equalsIgnoreCase(ADD_ID)) {
            helper.setVisibility(R.id.ll_add, View.VISIBLE);
            helper.setVisibility(R.id.swipe, View.GONE);
        } else {
            helper.setVisibility(R.id.ll_add, View.GONE);
            helper.setVisibility(R.id.swipe, View.VISIBLE);

            helper.setText(R.id.tv_text, config.getValue());
            if(selectIds.contains(config.getId())) {
                helper.setTextColorRes(R.id.tv_text, R.color.B1);
            } else {
                helper.setTextColorRes(R.id.tv_text, R.color.D2);
            }
        }
    }

    public CommonTextConfigAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_chains_meal_common_text_config_item);

        setOnItemChildClickListener(this);
    }

    /**
     * Joins selected, non-empty values with "、" in list order. Each value is prefixed by the
     * separator and the first one is cut off, so "A" and "B" build "、A、B" and return "A、B".
     * Returns "" when nothing is selected or no selected row has text.
     */
    public String getSelectResult() {
        if(selectIds.size() == 0) {
            return "";
        }

        StringBuilder result = new StringBuilder();
        List<MealCommonConfig> configs = getDatas();
        for (MealCommonConfig config : configs) {
            if(!TextUtils.isEmpty(config.getValue()) && selectIds.contains(config.getId())) {
                result.append("、");
                result.append(config.getValue());
            }
        }

        if(result.length() == 0) {
            return "";
        }

        return result.substring(1).toString().trim();
    }


    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemChildClick(ViewGroup viewGroup, View childView, int position) {
        if(childView.getId() == R.id.btn_delete) {
            mItemManger.closeAllItems();
            if(listener != null) {
                listener.onSwipeDeleteClick(position);
            }
        } else if(childView.getId() == R.id.fl_content) {
            if(getOpenItems().size() != 0) {
                mItemManger.closeAllItems();
            }
            MealCommonConfig config = getItem(position);
            if(!config.getId().equalsIgnoreCase(ADD_ID)) {
                if(selectIds.contains(config.getId())) {
                    selectIds.remove(config.getId());
                } else {
                    selectIds.add(config.getId());
                }
            }
            notifyItemChanged(position);
        } else if(childView.getId() == R.id.ll_add) {
            if(getOpenItems().size() != 0) {
                mItemManger.closeAllItems();
            }
            if(listener != null) {
                listener.onClickAdd();
            }

        }
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.swipe;
    }

    public interface AdapterListener {

        /**
         * Receives the adapter position at the moment of the tap.
         */
        void onSwipeDeleteClick(int position);
        void onClickAdd();

    }

}
