package com.peldadex.ysrjlapp.bean.chains;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseIdNameBean;
import com.peldadex.ysrjlapp.bean.food.FoodEnergy;

import java.util.ArrayList;
import java.util.List;

/**
 * A meal of a record (type 1) or a custom title (other types), with what was eaten: text and pictures,
 * or foods in calculate mode. The same bean is sent back (JSON) when the record is saved.
 */
public class MealInfo extends BaseIdNameBean {

    private int type;
    @JSONField(name = "name_type")
    private int nameType;
    @JSONField(name = "custom_status")
    private int customStatus;
    /**
     * The time of the meal, e.g. "08:00".
     */
    private String at;
    private String text;
    /**
     * Never null unless set so: a meal without pictures has an empty list.
     */
    @JSONField(name = "image_list")
    private List<String> imageList = new ArrayList<>();
    @JSONField(name = "food_energy_list")
    private List<FoodEnergy> foodEnergyList;
    /**
     * 1 when only the customer may see the meal.
     */
    @JSONField(name = "only_show_me")
    private int onlyShowMe;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNameType() {
        return nameType;
    }

    public void setNameType(int nameType) {
        this.nameType = nameType;
    }

    public int getCustomStatus() {
        return customStatus;
    }

    public void setCustomStatus(int customStatus) {
        this.customStatus = customStatus;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public List<FoodEnergy> getFoodEnergyList() {
        return foodEnergyList;
    }

    public void setFoodEnergyList(List<FoodEnergy> foodEnergyList) {
        this.foodEnergyList = foodEnergyList;
    }

    public int getOnlyShowMe() {
        return onlyShowMe;
    }

    public void setOnlyShowMe(int onlyShowMe) {
        this.onlyShowMe = onlyShowMe;
    }

    /**
     * Deep copy through a JSON round trip.
     */
    public MealInfo copy() {
        return JSON.parseObject(JSON.toJSONString(MealInfo.this), MealInfo.class);
    }
}
