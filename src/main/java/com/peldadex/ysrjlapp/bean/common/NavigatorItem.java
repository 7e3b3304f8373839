package com.peldadex.ysrjlapp.bean.common;

/**
 * A tab of the order list navigators; count is the badge (null: none).
 */
public class NavigatorItem {

    private int id;
    private String name;
    private String count;

    public NavigatorItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
