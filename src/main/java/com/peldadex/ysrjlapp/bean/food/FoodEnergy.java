/*
 * Describes one food entry in energy intake, adding a type, image, count, nutrition base data and
 * a customer-defined unit and amount to the id and name of BaseIdNameBean. fastjson maps the
 * snake_case keys through @JSONField, and copy() relies on that same mapping for a deep copy.
 */
package com.peldadex.ysrjlapp.bean.food;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseIdNameBean;

import java.util.List;

/**
 * 能量摄取中食物信息
 *
 */
public class FoodEnergy extends BaseIdNameBean {

    /**
     * Named values for type; nothing in this class checks that type holds one of them.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_CUSTOMER = 2;

    private int type;
    private String image;
    private String count;
    private FoodEnergyBaseInfo caculated;

    /**
     * The key is is_system, but the value is stored in systemImage as an int.
     */
    @JSONField(name = "is_system")
    private int systemImage;
    @JSONField(name = "base_info")
    private List<FoodEnergyBaseInfo> baseInfo;
    @JSONField(name = "customer_unit_info")
    private FoodEnergyBaseInfo unit;
    // 客户量
    @JSONField(name = "customer_unit_count")
    private String customerCount;

    public FoodEnergy() {
        // empty
    }

    /**
     * Sets only the inherited id; every other field keeps its default.
     */
    public FoodEnergy(String id) {
        this.id = id;
    }

    /**
     * Sets type and the inherited name, for example new FoodEnergy(TYPE_CUSTOMER, name) gives type
     * 2.
     */
    public FoodEnergy(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<FoodEnergyBaseInfo> getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(List<FoodEnergyBaseInfo> baseInfo) {
        this.baseInfo = baseInfo;
    }

    public FoodEnergyBaseInfo getUnit() {
        return unit;
    }

    public void setUnit(FoodEnergyBaseInfo unit) {
        this.unit = unit;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(String customerCount) {
        this.customerCount = customerCount;
    }

    public FoodEnergyBaseInfo getCaculated() {
        return caculated;
    }

    public void setCaculated(FoodEnergyBaseInfo caculated) {
        this.caculated = caculated;
    }

    public int getSystemImage() {
        return systemImage;
    }

    public void setSystemImage(int systemImage) {
        this.systemImage = systemImage;
    }

    /**
     * Serializes to JSON and parses it back, so the copy gets new FoodEnergyBaseInfo objects and a
     * new baseInfo list that can be edited without touching the original.
     */
    public FoodEnergy copy() {
        return JSON.parseObject(JSON.toJSONString(FoodEnergy.this), FoodEnergy.class);
    }

}
