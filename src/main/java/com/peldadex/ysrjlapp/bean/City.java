package com.peldadex.ysrjlapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A place of the city picker (assets/citys.json): province, city or district, with the places under it.
 */
public class City implements Serializable {

    private String name;
    private List<City> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<City> getList() {
        return list;
    }

    public void setList(List<City> list) {
        this.list = list;
    }
}
