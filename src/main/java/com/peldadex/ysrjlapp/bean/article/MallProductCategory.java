/*
 * Groups a list of MallProduct items under the id and name inherited from BaseIdNameBean.
 */
package com.peldadex.ysrjlapp.bean.article;

import com.peldadex.ysrjlapp.bean.BaseIdNameBean;

import java.util.List;

public class MallProductCategory extends BaseIdNameBean {

    private List<MallProduct> list;

    public List<MallProduct> getList() {
        return list;
    }

    public void setList(List<MallProduct> list) {
        this.list = list;
    }
}
