/*
 * Holds one region as four strings; District builds on it with the regions beneath, and
 * ShipAddress turns its province, city and district pairs into such objects.
 */
package com.peldadex.ysrjlapp.bean.address;

import java.io.Serializable;

/**
 * A region of the address picker: name, adcode and centre coordinates.
 */
public class BaseDistrict implements Serializable {

    private String name;
    private String adcode;
    /**
     * Longitude and latitude are kept as strings, so any caller that needs numbers must parse them
     * itself.
     */
    private String longitude;
    private String latitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
