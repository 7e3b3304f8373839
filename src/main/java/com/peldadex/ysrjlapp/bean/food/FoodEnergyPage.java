/*
 * Extends the generic Page of FoodEnergy with a second FoodEnergy list read from
 * customer_food_list, alongside the paging data inherited from Page.
 */
package com.peldadex.ysrjlapp.bean.food;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.network.response.Page;

import java.util.List;

public class FoodEnergyPage extends Page<FoodEnergy> {

    @JSONField(name = "customer_food_list")
    private List<FoodEnergy> customerList;

    public List<FoodEnergy> getCustomerList() {
        return customerList;
    }

    public void setCustomerList(List<FoodEnergy> customerList) {
        this.customerList = customerList;
    }
}
