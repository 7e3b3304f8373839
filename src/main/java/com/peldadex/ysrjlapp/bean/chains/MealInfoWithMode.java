package com.peldadex.ysrjlapp.bean.chains;

import com.peldadex.ysrjlapp.bean.BaseBean;

import java.util.List;

/**
 * The meals in use together with the record mode (1 input, 2 calculate).
 */
public class MealInfoWithMode extends BaseBean {

    private int mode;
    private List<MealInfo> list;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<MealInfo> getList() {
        return list;
    }

    public void setList(List<MealInfo> list) {
        this.list = list;
    }
}
