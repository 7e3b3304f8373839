/*
 * Binds FoodEnergy items to swipeable rows showing an image, the name, the count with its unit and
 * the calculated energy. Taps on a row's delete button or content go to an AdapterListener with
 * the row position, and open swipe rows are closed before either callback runs.
 */
package com.peldadex.ysrjlapp.ui.chains;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peldadex.framework.adapter.CpxOnItemChildClickListener;
import com.peldadex.framework.adapter.CpxRecyclerViewHolder;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.bean.food.FoodEnergy;
import com.peldadex.ysrjlapp.bean.food.FoodEnergyBaseInfo;
import com.peldadex.ysrjlapp.external.glide.DefaultGlideLoader;
import com.peldadex.ysrjlapp.external.glide.GlideRoundTransformCenterCrop;
import com.peldadex.ysrjlapp.widget.adapter.CpxSwipeRecyclerViewAdapter;

import java.util.List;

public class ChainsMealEnergyItemFoodListAdapter extends CpxSwipeRecyclerViewAdapter<FoodEnergy> implements CpxOnItemChildClickListener {

    /**
     * Optional; with none set, taps still close open rows but report nothing.
     */
    private AdapterListener listener;

    public ChainsMealEnergyItemFoodListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_chains_meal_energy_item_food_view);
        setOnItemChildClickListener(this);
    }

    @Override
    protected void setItemChildListener(CpxViewHolderHelper helper) {
        super.setItemChildListener(helper);
        // Only these two child ids reach onItemChildClick.
        helper.setOnItemChildClickListener(R.id.btn_delete);
        helper.setOnItemChildClickListener(R.id.ll_content);

    }

    /**
     * After the base binding, the swipe item manager binds the recycled row view to its new
     * position.
     */
    @Override
    public void onBindViewHolder(CpxRecyclerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        //绑定数据到控件上
        mItemManger.bindView(holder.itemView, position);
    }

    /**
     * Reads getCaculated and getUnit without null checks, so both must be set before binding.
     * Example: count 2 with unit name g shows 2g, and a calculated energy of 150 shows 150千卡. The
     * default shape is shown while the image loads or if it fails.
     */
    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, FoodEnergy item) {
        Glide.with(YsrjlApplication.getAppContext()).load(getFormatPath(item.getImage())).placeholder(R.drawable.shape_food_energy_list_image_default).error(R.drawable.shape_food_energy_list_image_default).transform(new GlideRoundTransformCenterCrop(YsrjlApplication.getAppContext(), 5)).into(helper.getImageView(R.id.iv_image));
        FoodEnergyBaseInfo infoCache = item.getCaculated();
        helper.setText(R.id.tv_name, item.getName() + "");
        helper.setText(R.id.tv_count, item.getCount() + item.getUnit().getUnitName());
        helper.setText(R.id.tv_energy, infoCache.getEnergy() + "千卡");

    }

    /**
     * Any path containing "http" gets a resized remote URL for 45 dp, and everything else, null
     * included, is returned unchanged.
     */
    String getFormatPath(String path) {

        if (path != null && path.contains("http")) {
            return DefaultGlideLoader.getImageOssUrlCenterCropDpSize(YsrjlApplication.getAppContext(), path, 45);
        }
        return path;
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // The delete button closes every open row first, then reports the position for deletion.
        if (childView.getId() == R.id.btn_delete) {
            mItemManger.closeAllItems();
            if (listener != null) {
                listener.onSwipeDeleteClick(position);
            }
        } else if (childView.getId() == R.id.ll_content) {
            // A content tap closes any open rows and still reports the click in the same tap.
            List<Integer> openItems = getOpenItems();
            if (openItems.size() != 0) {
                mItemManger.closeAllItems();
            }

            if (listener != null) {
                listener.onClickItem(position);
            }
        }
    }

    /**
     * Every row uses the same swipe layout id.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    public interface AdapterListener {
        void onClickItem(int position);

        void onSwipeDeleteClick(int position);
    }
}
