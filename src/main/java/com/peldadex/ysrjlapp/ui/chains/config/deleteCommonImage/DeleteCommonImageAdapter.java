/*
 * Grid adapter for the deletable images. It binds each config's value as a square image a quarter
 * of the list width wide, and it tracks ticked items by id. Tapping an item's image frame toggles
 * its id, redraws that cell and notifies the listener. getSelectResult turns the id set back into
 * items from the current data, in data order.
 */
package com.peldadex.ysrjlapp.ui.chains.config.deleteCommonImage;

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

public class DeleteCommonImageAdapter extends CpxRecyclerViewAdapter<MealCommonConfig> implements CpxOnItemChildClickListener {
    /**
     * Selection is stored by id, not by position, so it survives rebinding. Ids whose items are no
     * longer in the data are ignored, because getSelectResult walks only the current list.
     */
    private Set<String> selectIds = new HashSet<String>();
    private AdapterListener listener;

    public DeleteCommonImageAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_delete_common_image_item);
        setOnItemChildClickListener(this);
    }

    /**
     * Returns, in data order, the items that are ticked and have a non-empty value. Items with an
     * empty value are never returned, even if their id is in the set. With no ticks it returns a
     * fresh empty list without scanning.
     */
    public List<MealCommonConfig> getSelectResult() {
        if (selectIds.size() == 0) {
            return new ArrayList<>();
        }
        List<MealCommonConfig> result = new ArrayList<>();
        for (MealCommonConfig foodGroup : getDatas()) {
            if (TextUtils.isEmpty(foodGroup.getValue())) {

            } else {
                if (selectIds.contains(foodGroup.getId())) {
                    result.add(foodGroup);
                }
            }
        }
        return result;
    }

    @Override
    protected void setItemChildListener(CpxViewHolderHelper helper) {
        super.setItemChildListener(helper);
        helper.setOnItemChildClickListener(R.id.fl_image);

    }

    /**
     * Cell edge in pixels. It is set when the first holder is created and is also passed to the
     * URL builder as the crop size.
     */
    private int imageWidth = 0;

    @Override
    public CpxRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If the parent is not yet measured, its width is 0, so the field stays 0 and is retried
        // on the next holder. For example, a 1080 px wide list gives 270 px square cells.
        if (imageWidth == 0) {
            imageWidth = parent.getMeasuredWidth() / 4;
        }
        CpxRecyclerViewHolder cpxRecyclerViewHolder = super.onCreateViewHolder(parent, viewType);
        cpxRecyclerViewHolder.itemView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
        return cpxRecyclerViewHolder;
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, MealCommonConfig item) {
        String imagePath = item.getValue();
        Glide.with(YsrjlApplication.getAppContext()).load(getFormatPath(imagePath)).placeholder(R.mipmap.default_loading_image).centerCrop().into(helper.getImageView(R.id.iv_image));
        // The tick icon is chosen from the id set on every bind, which is why a toggle only needs
        // notifyItemChanged.
        if (selectIds.contains(item.getId())) {
            helper.setImageResource(R.id.iv_image_select, R.mipmap.multiple_choice_icon_checked);
        } else {
            helper.setImageResource(R.id.iv_image_select, R.mipmap.multiple_choice_icon_normal);
        }
    }

    String getFormatPath(String path) {
        String centerCropUrl = path;
        if (path.contains("http")) {
            centerCropUrl = DefaultGlideLoader.getImageOssUrlCenterCropPxSize(YsrjlApplication.getAppContext(), path, imageWidth);
        }
        if (centerCropUrl.startsWith("/")) {
            return "file://" + centerCropUrl;
        }
        return centerCropUrl;
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemChildClick(ViewGroup viewGroup, View view, int position) {
        // Only fl_image is registered in setItemChildListener, so it is the only id this switch
        // handles.
        switch (view.getId()) {
            case R.id.fl_image:
                MealCommonConfig item = getItem(position);
                if (selectIds.contains(item.getId())) {
                    selectIds.remove(item.getId());
                } else {
                    selectIds.add(item.getId());
                }
                // The cell is redrawn first, then the listener is told, so the activity's button
                // label matches the new size of the set.
                notifyItemChanged(position);
                if (listener != null) {
                    listener.onSelectStatusChanged();
                }
                break;
        }
    }

    public interface AdapterListener {
        void onSelectStatusChanged();
    }
}
