/*
 * Builds the middle of the comparison grid. Each adapter item is one record, shown as a column of
 * cells, with one cell per row name in nameMax order. setData must run before holders are created,
 * because onCreateViewHolder reads the row count, names and longest texts to build cells as tall
 * as the activity's left labels. fillData only writes text, looking up each cell in values by
 * "name@position".
 */
package com.peldadex.ysrjlapp.ui.personal.mealCustomHistory;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxRecyclerViewHolder;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.chains.ChainsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 用餐记录对比列表
 */
public class MealCustomHistoryCompareAdapter extends CpxRecyclerViewAdapter<ChainsInfo> {

    /**
     * Maps each row name to the longest text in that row; its insertion order sets the row order.
     */
    private LinkedHashMap<String, String> nameMax;
    private List<String> names;
    /**
     * Cell texts keyed by row name, "@", then record index.
     */
    private HashMap<String, String> values;
    //每一item的宽
    private int itemWidth = 0;
    //项目数
    private int itemCount = 0;

    public MealCustomHistoryCompareAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_meal_custom_history_compare);
    }

    /**
     * 设置相关数据
     *
     * @param info
     * @param nameMax
     * @param values
     */
    public void setData(List<ChainsInfo> info, LinkedHashMap<String, String> nameMax, HashMap<String, String> values) {
        this.nameMax = nameMax;
        itemCount = nameMax.size();
        names = new ArrayList<>(nameMax.keySet());
        this.values = values;
        setDatas(info);
    }

    @Override
    public CpxRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Set once from the screen width, the same width as the header cells.
        if (itemWidth == 0) {
            itemWidth = AndroidUtils.getScreenWidth() / 4;
        }

        CpxRecyclerViewHolder holder = super.onCreateViewHolder(parent, viewType);
        holder.itemView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT));

        LinearLayout layout = (LinearLayout) holder.getViewHolderHelper().getConvertView();

        // Cells are added only to an empty column, so a recycled holder keeps the cells it was
        // built with.
        if (layout.getChildCount() == 0) {
            for (int i = 0; i < itemCount; i++) {
                String name = nameMax.get(names.get(i));

                View view = mInflater.inflate(R.layout.recycle_item_meal_custom_history_compare_item, null);

                // Each cell's height comes from its row's longest text, so it matches the left
                // label for that row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, getItemContentHeight(name));
                view.setLayoutParams(params);

                layout.addView(view);
            }
        }


        return holder;
    }


    /**
     * 核算健康项的高度
     *
     * @param name
     * @return
     */
    private int getItemContentHeight(String name) {
        // The same estimate as the activity's getItemContentHeight; if the two differ, cells stop
        // lining up with the labels.
        int size = AndroidUtils.dip2px(mContext, 13);
        int count = itemWidth - AndroidUtils.dip2px(mContext, 20);
        int lineCount = count / size;
        int lineNum = name.length() / lineCount;
        if (lineNum < 3) {
            return AndroidUtils.dip2px(mContext, 50);
        } else {
            return AndroidUtils.dip2px(mContext, 15) * (lineNum + 1) + AndroidUtils.dip2px(mContext, 10);
        }
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int p, ChainsInfo i) {
        LinearLayout convertView = (LinearLayout) helper.getConvertView();

        for (int j = 0; j < itemCount; j++) {
            FrameLayout item = (FrameLayout) convertView.getChildAt(j);
            TextView item_content = item.findViewById(R.id.tv_content);

            String name = names.get(j);

            // p is the adapter position. It equals the record index the presenter used, because
            // the same list is passed in the same order. Example: row A in the third column reads
            // key "A@2".
            String value = values.get(name + "@" + p);
            if (TextUtils.isEmpty(value)) {
                // "/" marks a record that has no text for this row.
                item_content.setText("/");
            } else {
                item_content.setText(value);
            }
        }


    }

}
