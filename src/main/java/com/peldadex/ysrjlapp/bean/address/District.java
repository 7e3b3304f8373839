package com.peldadex.ysrjlapp.bean.address;

import java.util.List;

/**
 * A province, city or district with the regions under it.
 */
public class District extends BaseDistrict {

    private List<District> districts;

    public District() {
    }

    public District(String name, String adcode) {
        setName(name);
        setAdcode(adcode);
    }

    public List<District> getDistricts() {
        return districts;
    }

    public void setDistricts(List<District> districts) {
        this.districts = districts;
    }
}
