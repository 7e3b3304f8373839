/*
 * Maps a meal name to an icon or to a tag background. It compares the name, ignoring case, against
 * six meal-name string resources in a fixed order and returns the resource paired with the first
 * match. Both methods check the same names in the same order and fall back to an "other" resource
 * when nothing matches; the strings are looked up again on every call.
 */
package com.peldadex.ysrjlapp.ui.chains;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.chains.MealInfo;

public class MealIconResourceUtil {
    /**
     * The meal's name must be non-null, since equalsIgnoreCase is called on it; a null name throws
     * NullPointerException.
     */
    public static int getMealIconResource(MealInfo meal) {
        String name = meal.getName();
        if (name.equalsIgnoreCase(ResourceUtils.getString(R.string.meal_name_zaocan))) {
            return R.mipmap.meal_icon_zaocan;
        } else if (name.equalsIgnoreCase(ResourceUtils.getString(R.string.meal_name_zaowucan))) {
            return R.mipmap.meal_icon_zaowucan;
        } else if (name.equalsIgnoreCase(ResourceUtils.getString(R.string.meal_name_wucan))) {
            return R.mipmap.meal_icon_wucan;
        } else if (name.equalsIgnoreCase(ResourceUtils.getString(R.string.meal_name_wucanhou))) {
            return R.mipmap.meal_icon_wucanhou;
        } else if (name.equalsIgnoreCase(ResourceUtils.getString(R.string.meal_name_wancan))) {
            return R.mipmap.meal_icon_wancan;
        } else if (name.equalsIgnoreCase(ResourceUtils.getString(R.string.meal_name_wancanhou))) {
            return R.mipmap.meal_icon_wancanhou;
        }
        return R.mipmap.meal_icon_other;
    }

    /**
     * Takes the name directly. It must not be null, and a name matching none of the six yields the
     * other-tag background.
     */
    public static int getMealTagBgResource(String name) {
        if (name.equalsIgnoreCase(ResourceUtils.getString(R.string.meal_name_zaocan))) {
            return R.drawable.shape_meal_tag_zaocan_bg;
        } else if (name.equalsIgnoreCase(ResourceUtils.getString(R.string.meal_name_zaowucan))) {
            return R.drawable.shape_meal_tag_zaowucan_bg;
        } else if (name.equalsIgnoreCase(ResourceUtils.getString(R.string.meal_name_wucan))) {
            return R.drawable.shape_meal_tag_wucan_bg;
        } else if (name.equalsIgnoreCase(ResourceUtils.getString(R.string.meal_name_wucanhou))) {
            return R.drawable.shape_meal_tag_wucanhou_bg;
        } else if (name.equalsIgnoreCase(ResourceUtils.getString(R.string.meal_name_wancan))) {
            return R.drawable.shape_meal_tag_wancan_bg;
        } else if (name.equalsIgnoreCase(ResourceUtils.getString(R.string.meal_name_wancanhou))) {
            return R.drawable.shape_meal_tag_wancanhou_bg;
        }
        return R.drawable.shape_meal_tag_other_bg;
    }

}
