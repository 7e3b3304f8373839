/*
 * Binds FoodEnergy search results into rows showing an image, a name and per-unit energy text, and
 * reports the add and detail buttons to the activity as child clicks. The three id-based methods
 * let the activity's event handlers change a single row. Each scans from the first row, picks the
 * first item whose non-null id equals the given id ignoring case, and does nothing when none
 * matches.
 */
package com.peldadex.ysrjlapp.ui.chains.selectFood;

import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.bean.food.FoodEnergy;
import com.peldadex.ysrjlapp.bean.food.FoodEnergyBaseInfo;
import com.peldadex.ysrjlapp.external.glide.DefaultGlideLoader;
import com.peldadex.ysrjlapp.external.glide.GlideRoundTransformCenterCrop;

import java.util.List;

public class SelectFoodSearchAdapter extends CpxRecyclerViewAdapter<FoodEnergy> {

    /***
     * 构造方法
     *
     * @param view
     */
    public SelectFoodSearchAdapter(RecyclerView view) {
        super(view, R.layout.recycle_item_select_energy_food_search_item);
    }

    public void updateItem(FoodEnergy foodEnergy) {
        List<FoodEnergy> datas = getDatas();
        int index = -1;
        for (int i = 0; i < getItemCount(); i++) {
            FoodEnergy foodEnergy1 = datas.get(i);
            // Rows with a null id are skipped, and the scan stops at the first match, so with
            // duplicate ids only the earliest row is replaced.
            if (foodEnergy1.getId() != null && foodEnergy1.getId().equalsIgnoreCase(foodEnergy.getId())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            updateItem(index, foodEnergy);
        }
    }

    public void updateImage(String id, String image, boolean system) {
        List<FoodEnergy> datas = getDatas();
        int index = -1;
        for (int i = 0; i < getItemCount(); i++) {
            FoodEnergy foodEnergy1 = datas.get(i);
            if (foodEnergy1.getId() != null && foodEnergy1.getId().equalsIgnoreCase(id)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            // The stored item is changed in place, with its system flag stored as 1 or 0, and is
            // then rebound through updateItem(int, item).
            FoodEnergy item = getItem(index);
            item.setImage(image);
            item.setSystemImage(system ? 1 : 0);
            updateItem(index, item);
        }
    }

    public void deleteItem(String foodEnergyId) {
        List<FoodEnergy> datas = getDatas();
        int index = -1;
        for (int i = 0; i < getItemCount(); i++) {
            FoodEnergy foodEnergy1 = datas.get(i);
            if (foodEnergy1.getId() != null && foodEnergy1.getId().equalsIgnoreCase(foodEnergyId)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            removeItem(index);
        }

    }

    @Override
    protected void setItemChildListener(CpxViewHolderHelper viewHolderHelper) {
        super.setItemChildListener(viewHolderHelper);
        // Only these two child views report clicks to the activity's child listener.
        viewHolderHelper.setOnItemChildClickListener(R.id.fl_add);
        viewHolderHelper.setOnItemChildClickListener(R.id.fl_detail);
    }

    @Override
    protected void fillData(CpxViewHolderHelper viewHolderHelper, int position, FoodEnergy model) {
        // The same default drawable covers both loading and failure, and each image gets a
        // center-crop round transform given 5.
        Glide.with(YsrjlApplication.getAppContext())
                .load(getFormatPath(model.getImage()))
                .placeholder(R.drawable.shape_food_energy_list_image_default)
                .error(R.drawable.shape_food_energy_list_image_default)
                .transform(new GlideRoundTransformCenterCrop(YsrjlApplication.getAppContext(), 5))
                .into(viewHolderHelper.getImageView(R.id.iv_image));
        viewHolderHelper.setText(R.id.tv_name, "" + model.getName());
        viewHolderHelper.setText(R.id.tv_info, Html.fromHtml(getBaseInfo(model)));
        // Both branches set visibility because row views are recycled, so a row bound after one of
        // another type keeps no stale button state.
        if (model.getType() == 2) {
            //自定义食物 存在详情
            viewHolderHelper.setVisibility(R.id.fl_detail, View.VISIBLE);
        } else {
            //普通食物 不展示详情
            viewHolderHelper.setVisibility(R.id.fl_detail, View.GONE);
        }

    }

    String getFormatPath(String imgUrl) {
        // Only strings containing "http" are rewritten into a center-crop URL sized with 45; null,
        // empty or local paths go to Glide unchanged.
        if (imgUrl != null && imgUrl.contains("http")) {
            return DefaultGlideLoader.getImageOssUrlCenterCropDpSize(YsrjlApplication.getAppContext(), imgUrl, 45);
        }
        return imgUrl;
    }

    /**
     * 获取食物基础信息
     *
     * @param model
     * @return
     */
    private String getBaseInfo(FoodEnergy model) {
        List<FoodEnergyBaseInfo> encelphaLons = model.getBaseInfo();
        // A null or empty list yields an empty string, which leaves tv_info blank.
        if (encelphaLons == null || encelphaLons.size() == 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            // Each entry becomes the energy in red, the fixed kilocalorie label, then the count
            // and unit. For example, entries (52, 100, g) and (30, 1, cup) give "<font
            // color='#FF6C65'>52</font>千卡/100g  <font …>30</font>千卡/1cup", with the trailing
            // spaces trimmed.
            for (FoodEnergyBaseInfo e : encelphaLons) {
                //设置单位能量的颜色
                sb.append("<font color='#FF6C65'>");
                sb.append(e.getEnergy() + "");
                sb.append("</font>");
                sb.append("千卡/");
                sb.append(e.getCount() + "");
                sb.append(e.getUnitName() + "");
                sb.append("  ");//添加空格用来区分不同的基础信息
            }
            return sb.toString().trim();
        }

    }


}
