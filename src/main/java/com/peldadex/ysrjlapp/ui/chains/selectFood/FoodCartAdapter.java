/*
 * Binds cart foods to list rows, showing the name, a line with the amount, unit and computed
 * energy in kilocalories, and a rounded thumbnail loaded with Glide. The delete button on each row
 * is registered as a child click, so the deletion itself is done by whoever listens to the
 * adapter.
 */
package com.peldadex.ysrjlapp.ui.chains.selectFood;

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
import com.peldadex.ysrjlapp.utils.FoodEnergyCaculateUtil;

public class FoodCartAdapter extends CpxRecyclerViewAdapter<FoodEnergy> {

    public FoodCartAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_select_energy_food_cart_item);
    }

    @Override
    protected void setItemChildListener(CpxViewHolderHelper helper) {
        super.setItemChildListener(helper);
        helper.setOnItemChildClickListener(R.id.fl_delete);

    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, FoodEnergy item) {

        // Prefixing with an empty string turns a null name into the text "null" instead of passing
        // null to the view.
        helper.setText(R.id.tv_name, "" + item.getName());
        helper.setText(R.id.tv_info, "" + getInfo(item));

        // The same default drawable serves as placeholder and error image, so a missing path and a
        // failed load look the same; the transform rounds the corners with a radius of 5.
        Glide.with(YsrjlApplication.getAppContext())
                .load(getFormatPath(item.getImage()))
                .placeholder(R.drawable.shape_food_energy_list_image_default)
                .error(R.drawable.shape_food_energy_list_image_default)
                .transform(new BitmapTransformation[]{new GlideRoundTransformCenterCrop(YsrjlApplication.getAppContext(), 5)})
                .into(helper.getImageView(R.id.iv_image));


    }

    /**
     * Only paths containing "http" are treated as remote and rewritten to a 40 dp center-crop URL.
     * Local and null paths pass through.
     */
    String getFormatPath(String path) {

        if (path != null && path.contains("http")) {
            return DefaultGlideLoader.getImageOssUrlCenterCropDpSize(YsrjlApplication.getAppContext(), path, 40);
        }
        return path;
    }

    /**
     * Energy is computed for the chosen amount of the food's unit, so unit must not be null. For a
     * count of 2, a unit named 碗 and a computed energy of 150, the text is "2碗  150千卡"; trim only
     * strips the ends, so the two spaces in the middle stay.
     */
    private String getInfo(FoodEnergy food) {

        String count = food.getCount();
        FoodEnergyBaseInfo unit = food.getUnit();

        FoodEnergyBaseInfo caculateUnitInfo = FoodEnergyCaculateUtil.caculate(unit, count);

        String countString = "" + count;
        String unitName = "" + unit.getUnitName();
        String energy = "" + caculateUnitInfo.getEnergy();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(countString).append(unitName).append("  ").append(energy).append("千卡");
        return stringBuilder.toString().trim();
    }
}
