/*
 * Contract the shopping-cart screen fulfils for its presenter: it receives the loaded cart rows
 * and the result of a count change, and it exposes the rows currently ticked for checkout.
 */
package com.peldadex.ysrjlapp.ui.mall.cart;

import com.peldadex.ysrjlapp.bean.article.MallCartProduct;
import com.peldadex.ysrjlapp.ui.base.BaseLoadView;

import java.util.List;

public interface IMallArticleCartView extends BaseLoadView {

	public void onLoadList(List<MallCartProduct> list);

	public void onChangeArticleCountSuccess(MallCartProduct cartProduct,int position);
	
	public void onChangeArticleCountFaild(MallCartProduct cartProduct, int position);

	/**
	 * 获取选中的商品列表
	 * @return
	 */
	public List<MallCartProduct> getNormalSelectList();
	
}
