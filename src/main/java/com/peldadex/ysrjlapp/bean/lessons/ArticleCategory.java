/*
 * Named category from BaseIdNameBean that carries its list of ArticleInfo entries as parsed from a
 * response.
 */
package com.peldadex.ysrjlapp.bean.lessons;

import com.peldadex.ysrjlapp.bean.BaseIdNameBean;

import java.util.List;

public class ArticleCategory extends BaseIdNameBean {
    private List<ArticleInfo> list;

    public List<ArticleInfo> getList() {
        return list;
    }

    public void setList(List<ArticleInfo> list) {
        this.list = list;
    }
}
