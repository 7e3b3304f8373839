/*
 * Callbacks that BottomCartPresenter uses to give the cart screen its list and count-change
 * results, and to read which normal items are selected.
 */
package com.peldadex.ysrjlapp.ui.mall;

import com.peldadex.ysrjlapp.bean.article.MallCartProduct;
import com.peldadex.ysrjlapp.ui.base.BaseLoadView;

import java.util.List;

public interface IBottomCartView extends BaseLoadView {

    void onLoadList(List<MallCartProduct> datas);

    void onChangeArticleCountSuccess(MallCartProduct article, int position);

    void onChangeArticleCountFaild(MallCartProduct article, int position);

    List<MallCartProduct> getNormalSelectList();

}
