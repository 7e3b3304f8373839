/*
 * Contract the choice presenter uses to read the article id, selection and add type, push product
 * and SKU data back, and close the sheet.
 */
package com.peldadex.ysrjlapp.ui.mall.articleDetail;

import com.peldadex.ysrjlapp.bean.article.MallProduct;
import com.peldadex.ysrjlapp.bean.article.ProductSpecification;
import com.peldadex.ysrjlapp.bean.mall.ProductSkuInfo;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.List;

public interface IArticleChoiceView extends BaseView{
    String getArticleId();
    void onLoadArticleInfo(MallProduct data);
    void onLoadSpecificationInfo(MallProduct data);
    void onLoadSkuInfo(ProductSkuInfo data);
    List<ProductSpecification> getSelectSpecificationList();
    int getAddType();
    void dismissDailog();
}
