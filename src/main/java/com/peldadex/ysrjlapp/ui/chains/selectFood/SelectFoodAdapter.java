/*
 * Adapts two food lists into one sectioned RecyclerView list, in this order: a custom header, an
 * add row, custom foods, a common header, then common foods. refreshData rebuilds that flat list
 * whenever a whole list is set or appended to. updateItem, updateImage and deleteItem instead find
 * a row by case-insensitive id and change it in place. fillData picks a row layout from the item's
 * type, and the negative type constants mark the header and add rows.
 */
package com.peldadex.ysrjlapp.ui.chains.selectFood;

import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.bean.food.FoodEnergy;
import com.peldadex.ysrjlapp.bean.food.FoodEnergyBaseInfo;
import com.peldadex.ysrjlapp.external.glide.DefaultGlideLoader;
import com.peldadex.ysrjlapp.external.glide.GlideRoundTransformCenterCrop;

import java.util.ArrayList;
import java.util.List;

public class SelectFoodAdapter extends CpxRecyclerViewAdapter<FoodEnergy> {

    /**
     * Negative so these rows cannot clash with real food types, which the activity treats as
     * positive.
     */
    public static final int TYPE_SECTION = -100;
    public static final int TYPE_ADD = -101;
    private List<FoodEnergy> customerList = new ArrayList<>();
    private List<FoodEnergy> commonList = new ArrayList<>();


    public SelectFoodAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView, R.layout.recycle_item_select_energy_food_item);
    }


    public void setList(List<FoodEnergy> customerList, List<FoodEnergy> commonList) {
        // The given lists are stored by reference, so later addAll calls append into the caller's
        // lists.
        this.customerList = customerList;
        this.commonList = commonList;
        refreshData();
    }

    public void addCustomerList(List<FoodEnergy> customerList){
        this.customerList.addAll(customerList);
        refreshData();
    }

    public void addCommonList(List<FoodEnergy> commonList){
        this.commonList.addAll(commonList);
        refreshData();
    }

    public void updateItem(FoodEnergy foodEnergy){
        List<FoodEnergy> datas = getDatas();
        int position = -1;
        //刷新常见，自定义列表的数据
        for(int i = 0;i < getItemCount();i++){
            FoodEnergy oldItem = datas.get(i);
            if(oldItem.getId() != null && oldItem.getId().equalsIgnoreCase(foodEnergy.getId())){
                position = i;
                break;
            }
        }
        if(position != -1){
            updateItem(position,foodEnergy);
        }
    }

    public void updateImage(String id, String image,boolean isSystem){
        List<FoodEnergy> datas = getDatas();
        int position = -1;
        //刷新常见，自定义列表的数据
        for(int i = 0;i < getItemCount();i++){
            FoodEnergy oldItem = datas.get(i);
            if(oldItem.getId() != null && oldItem.getId().equalsIgnoreCase(id)){
                position = i;
                break;
            }
        }
        if(position != -1){
            FoodEnergy foodEnergy = getItem(position);
            // The existing object is changed in place. Because refreshData adds the same
            // references, the backing custom or common list sees the new image too.
            foodEnergy.setImage(image);
            foodEnergy.setSystemImage(isSystem?1:0);
            updateItem(position,foodEnergy);
        }
    }

    public void deleteItem(String id){
        List<FoodEnergy> datas = getDatas();
        int position = -1;
        //从显示列表中移除
        for(int i = 0;i < getItemCount();i++){
            FoodEnergy oldItem = datas.get(i);
            if(oldItem.getId() != null && oldItem.getId().equalsIgnoreCase(id)){
                position = i;
                break;
            }
        }
        // Removing the displayed row alone is not enough, since any later refreshData would
        // rebuild it from customerList.
        if(position != -1){
            removeItem(position);
        }

        position = -1;
        //从自定义列表中移除
        for(int i = 0;i < customerList.size();i++){
            FoodEnergy oldItem = customerList.get(i);
            if(oldItem.getId() != null && oldItem.getId().equalsIgnoreCase(id)){
                position = i;
                break;
            }
        }
        if(position != -1){
            customerList.remove(position);
        }

    }


    /**
     * Worked example: 2 custom and 3 common foods give 8 rows. The custom header is at 0, the add
     * row at 1, the foods at 2–3, the common header at 4, and the common foods at 5–7.
     */
    private void refreshData() {
        mDatas.clear();
        mDatas.add(new FoodEnergy(TYPE_SECTION, "自定义"));
        mDatas.add(new FoodEnergy(TYPE_ADD, ""));
        mDatas.addAll(customerList);
        mDatas.add(new FoodEnergy(TYPE_SECTION, "常见"));
        mDatas.addAll(commonList);
        notifyDataSetChanged();
    }

    @Override
    protected void setItemChildListener(CpxViewHolderHelper helper) {
        super.setItemChildListener(helper);
        // These three ids are the child clicks handled by the activity's item-child listener.
        helper.setOnItemChildClickListener(R.id.ll_add);
        helper.setOnItemChildClickListener(R.id.fl_add);
        helper.setOnItemChildClickListener(R.id.fl_detail);
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, FoodEnergy foodEnergy) {
        int type = foodEnergy.getType();
        // Every branch sets the visibility of all toggled views, because a recycled holder may
        // still show another row type's views.
        if (type == TYPE_SECTION) {
            helper.setVisibility(R.id.ll_add, View.GONE);
            helper.setVisibility(R.id.ll_info, View.GONE);
            helper.setVisibility(R.id.view_line,View.GONE);
            helper.setVisibility(R.id.tv_section, View.VISIBLE);
            helper.setText(R.id.tv_section, foodEnergy.getName() + "");
        } else if (type == TYPE_ADD) {
            helper.setVisibility(R.id.tv_section, View.GONE);
            helper.setVisibility(R.id.ll_info, View.GONE);
            helper.setVisibility(R.id.view_line,View.GONE);
            helper.setVisibility(R.id.ll_add, View.VISIBLE);
        } else {
            helper.setVisibility(R.id.tv_section, View.GONE);
            helper.setVisibility(R.id.ll_add, View.GONE);
            helper.setVisibility(R.id.ll_info, View.VISIBLE);
            helper.setVisibility(R.id.view_line,View.VISIBLE);
            // Loads the resized image with 5-unit rounded center-crop corners. The default shape
            // is shown while loading and on failure.
            Glide.with(YsrjlApplication.getAppContext()).load(getFormatPath(foodEnergy.getImage())).placeholder(R.drawable.shape_food_energy_list_image_default).error(R.drawable.shape_food_energy_list_image_default).transform(new BitmapTransformation[]{new GlideRoundTransformCenterCrop(YsrjlApplication.getAppContext(), 5)}).into(helper.getImageView(R.id.iv_image));
            helper.setText(R.id.tv_name, foodEnergy.getName() + "");
            helper.setText(R.id.tv_info, Html.fromHtml(getBaseInfo(foodEnergy)));
            // Only type 2 items show the detail button that opens the custom-food editor.
            if(foodEnergy.getType() == 2){
                helper.setVisibility(R.id.fl_detail,View.VISIBLE);
            }else{
                helper.setVisibility(R.id.fl_detail,View.GONE);
            }
        }
    }

    /**
     * Paths containing "http" are rewritten to a size-45 center-crop URL; any other path, null
     * included, is passed through unchanged.
     */
    String getFormatPath(String path) {
        if(path != null && path.contains("http")){
            return DefaultGlideLoader.getImageOssUrlCenterCropDpSize(YsrjlApplication.getAppContext(),path,45);
        }else{
            return path;
        }
    }


    private String getBaseInfo(FoodEnergy foodEnergy) {
        List<FoodEnergyBaseInfo> baseInfoList = foodEnergy.getBaseInfo();
        // Example: one entry with energy 120, count 100 and unit "g" yields the energy in a red
        // font tag, then the fixed unit label, a slash, and "100g". Entries are joined by two
        // spaces, and trim drops the trailing pair.
        if (baseInfoList != null && baseInfoList.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (FoodEnergyBaseInfo baseInfo : baseInfoList) {
                sb.append("<font color='#FF6C65'>");
                sb.append(baseInfo.getEnergy() + "");
                sb.append("</font>");
                sb.append("千卡/");
                sb.append(baseInfo.getCount() + "");
                sb.append(baseInfo.getUnitName() + "");
                sb.append("  ");
            }
            return sb.toString().trim();
        }

        return "";
    }

}
