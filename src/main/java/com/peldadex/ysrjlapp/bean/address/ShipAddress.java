/*
 * Carries a delivery address between the server and the address screens: fastjson maps the wire
 * keys onto fields, the three region name/code pairs can be read back as District objects, and
 * getAddressDetailString joins the parts for display. The derived getters are kept out of
 * serialization, so the JSON written from this bean holds only the stored fields and created_at.
 */
package com.peldadex.ysrjlapp.bean.address;

import android.text.TextUtils;
import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;

/**
 * A delivery address; its keys are those that customer/address/add-or-modify-customer-address takes.
 */
public class ShipAddress extends BaseBean {

    private String id;
    @JSONField(name = "customer_name")
    private String customerName;
    @JSONField(name = "customer_phone")
    private String phone;
    /**
     * detail_number holds the street-level part; it is the last piece joined by
     * getAddressDetailString.
     */
    @JSONField(name = "detail_number")
    private String detailAddress;
    private String province;
    @JSONField(name = "province_code")
    private String provinceCode;
    private String city;
    @JSONField(name = "city_code")
    private String cityCode;
    private String district;
    @JSONField(name = "district_code")
    private String districtCode;
    /**
     * longitude and latitude have no JSONField, so their keys are the field names; they are stored
     * as strings and not checked.
     */
    private String longitude;
    private String latitude;
    /**
     * 1 for the default address.
     */
    @JSONField(name = "default_address")
    private int defaultAddress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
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

    public int getDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(int defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    /**
     * serialize = false keeps this getter, and the two below, from adding a provinceObject key
     * when the address is written to JSON; each call builds a new District, so editing the result
     * leaves province and provinceCode unchanged.
     */
    @JSONField(serialize = false)
    public District getProvinceObject() {
        return new District(province, provinceCode);
    }

    @JSONField(serialize = false)
    public District getCityObject() {
        return new District(city, cityCode);
    }

    @JSONField(serialize = false)
    public District getDistrictObject() {
        return new District(district, districtCode);
    }

    /**
     * Province, city, district and detail joined without separators, skipping empty parts.
     */
    @JSONField(serialize = false)
    public String getAddressDetailString() {
        // Example: province "A", city null, district "C", detail "D 5" gives "ACD 5"; with every
        // part null or empty the result is an empty string, never null.
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{province, city, district, detailAddress}) {
            if (!TextUtils.isEmpty(part)) {
                builder.append(part);
            }
        }
        // trim strips spaces only at the two ends of the joined text; spaces inside a part are
        // kept.
        return builder.toString().trim();
    }
}
