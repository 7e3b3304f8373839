/*
 * Shows configured images in a square grid with a trailing add tile and, when at least one image
 * was loaded, a trailing delete tile, and tracks which images the user has ticked. setDatas
 * appends the sentinel tiles, fillData picks each tile's look from its id, and onItemChildClick
 * either toggles a selection or forwards add and delete taps to an AdapterListener. The set of
 * selected ids is shared by fillData, the click handler and getSelectResult, which turns it back
 * into image values in list order.
 */
package com.peldadex.ysrjlapp.ui.chains.config;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peldadex.framework.adapter.CpxOnItemChildClickListener;
import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxRecyclerViewHolder;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.bean.chains.MealCommonConfig;
import com.peldadex.ysrjlapp.external.glide.DefaultGlideLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommonImageConfigAdapter extends CpxRecyclerViewAdapter<MealCommonConfig> implements CpxOnItemChildClickListener {

    /**
     * Sentinel ids for the add and delete tiles, compared case-insensitively in fillData, so a
     * real config carrying one of these ids would be drawn as that tile.
     */
    private final String ADD_ID = "@add";
    private final String DELETE_ID = "@delete";
    /**
     * Ids of ticked image tiles; setDatas does not clear it, so a reloaded list keeps ticks for
     * ids that are still present.
     */
    private Set<String> selectIds = new HashSet<>();
    /**
     * Side length in pixels of every square tile, taken once from the parent's measured width; 0
     * means it has not been measured yet.
     */
    private int imageWidth = 0;

    private AdapterListener listener;

    /**
     * The add tile is appended after every load, but the delete tile only when the loaded list was
     * non-empty: an empty list leaves just the add tile, so getItemCount() is 1. Example: two
     * images give image, image, add, delete.
     */
    @Override
    public void setDatas(List<MealCommonConfig> list) {
        super.setDatas(list);
        MealCommonConfig addConfig = new MealCommonConfig();
        addConfig.setId(ADD_ID);
        addLastItem(addConfig);
        if(getItemCount() != 1) {
            MealCommonConfig deleteConfig = new MealCommonConfig();
            deleteConfig.setId(DELETE_ID);
            addLastItem(deleteConfig);
        }
    }

    @Override
    protected void setItemChildListener(CpxViewHolderHelper helper) {
        super.setItemChildListener(helper);
        helper.setOnItemChildClickListener(R.id.fl_delete);
        helper.setOnItemChildClickListener(R.id.fl_image);
        helper.setOnItemChildClickListener(R.id.ll_add);
    }

    @Override
    public CpxRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int layoutId) {
        // Computed on the first holder whose parent already has a width; a 1080 px wide
        // RecyclerView gives 270 px tiles, four per row. If the parent is still unmeasured the
        // value stays 0 and is retried for the next holder.
        if(imageWidth == 0) {
            imageWidth = viewGroup.getMeasuredWidth() / 4;
        }
        CpxRecyclerViewHolder holder = super.onCreateViewHolder(viewGroup, layoutId);
        // Forces each tile into an imageWidth by imageWidth square.
        holder.itemView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
        return holder;
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, MealCommonConfig model) {
        String id = model.getId();
        // Every tile holds all three views and exactly one is made visible, chosen by id, so a
        // recycled holder never shows leftovers from another tile type.
        if(id.equalsIgnoreCase(ADD_ID)) {
            helper.setVisibility(R.id.ll_add, View.VISIBLE);
            helper.setVisibility(R.id.fl_delete, View.GONE);
            helper.setVisibility(R.id.fl_image, View.GONE);
        } else if(id.equalsIgnoreCase(DELETE_ID)) {
            helper.setVisibility(R.id.ll_add, View.GONE);
            helper.setVisibility(R.id.fl_delete, View.VISIBLE);
            helper.setVisibility(R.id.fl_image, View.GONE);
        } else {
            helper.setVisibility(R.id.fl_image, View.VISIBLE);
            helper.setVisibility(R.id.ll_add, View.GONE);
            helper.setVisibility(R.id.fl_delete, View.GONE);

            String imagePath = model.getValue();

            // Loads with the application context, so the request follows the application
            // lifecycle, and shows the placeholder until the center-cropped image arrives.
            Glide.with(YsrjlApplication.getAppContext())
                    .load(getFormatPath(imagePath))
                    .placeholder(R.mipmap.default_loading_image)
                    .centerCrop()
                    .into(helper.getImageView(R.id.iv_image));

            // The tick icon mirrors selectIds, so fillData must run again after a toggle.
            if(selectIds.contains(model.getId())) {
                helper.setImageResource(R.id.iv_image_select, R.mipmap.multiple_choice_icon_checked);
            } else {
                helper.setImageResource(R.id.iv_image_select, R.mipmap.multiple_choice_icon_normal);
            }
        }
    }

    String getFormatPath(String imagePath) {
        if (imagePath.contains("http")) {
            imagePath = DefaultGlideLoader.getImageOssUrlCenterCropPxSize(YsrjlApplication.getAppContext(), imagePath, imageWidth);
        }

        if(imagePath.startsWith("/")) {
            return "file://" + imagePath;
        }
        return imagePath;
    }

    public CommonImageConfigAdapter(RecyclerView recyclerView) {
        // Passes the single item layout to the base adapter and routes child clicks back to this
        // adapter.
        super(recyclerView, R.layout.recycle_item_chains_meal_common_image_config_item);

        setOnItemChildClickListener(this);
    }


    /**
     * Returns the values of selected tiles in list order; sentinel tiles carry no value and are
     * dropped by the empty check. A fresh empty list is returned when nothing is ticked.
     */
    public List<String> getSelectResult() {
        if(selectIds.size() == 0) {
            return new ArrayList<>();
        }

        List<String> result = new ArrayList<>();
        List<MealCommonConfig> configs = getDatas();
        for (MealCommonConfig config : configs) {
            if(!TextUtils.isEmpty(config.getValue()) && selectIds.contains(config.getId())) {
                result.add(config.getValue());
            }
        }

        return result;
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemChildClick(ViewGroup viewGroup, View childView, int position) {
        if(childView.getId() == R.id.fl_delete) {
            if(listener != null) {
                listener.onClickDelete();
            }
        } else if(childView.getId() == R.id.fl_image) {
            MealCommonConfig config = getItem(position);
            if(selectIds.contains(config.getId())) {
                selectIds.remove(config.getId());
            } else {
                selectIds.add(config.getId());
            }
            notifyItemChanged(position);
            if(listener != null) {
                listener.onItemStatusChanged();
            }
        } else if(childView.getId() == R.id.ll_add) {
            if(listener != null) {
                listener.onClickAdd();
            }
        }
    }

    /**
     * Callbacks for the hosting screen; none of these taps change the adapter's items by
     * themselves.
     */
    public interface AdapterListener {
        void onClickDelete();

        void onClickAdd();

        void onItemStatusChanged();
    }

}
