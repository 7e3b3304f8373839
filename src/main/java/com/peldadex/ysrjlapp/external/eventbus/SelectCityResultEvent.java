/*
 * Carries the province, city and district picked by the user back to the screen that asked for
 * them. Each level is a separate District, and any of them may be replaced later through its
 * setter.
 */
package com.peldadex.ysrjlapp.external.eventbus;

import com.peldadex.ysrjlapp.bean.address.District;

/**
 * <p>选择省市区的结果事件</p>
 */
public class SelectCityResultEvent {

    /**
     * The constructor checks nothing, so a null level or a city outside its province passes
     * through unchanged.
     */
    private District province;
    private District city;
    private District district;

    public SelectCityResultEvent(District province, District city, District district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public District getProvince() {
        return province;
    }

    public void setProvince(District province) {
        this.province = province;
    }

    public District getCity() {
        return city;
    }

    public void setCity(District city) {
        this.city = city;
    }

    public District getDistrict() {
        return district;
    }

    public void setDistrict(District district) {
        this.district = district;
    }
}
