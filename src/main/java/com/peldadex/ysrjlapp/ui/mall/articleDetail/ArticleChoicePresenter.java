/*
 * Handles the network side of the choice sheet: each request serialises the view's selected
 * specifications to JSON with fastjson and sends it with the article id, runs on the io scheduler
 * and delivers on the main thread. API errors are shown as a short toast. Product reloads go back
 * through onLoadSpecificationInfo and SKU lookups through onLoadSkuInfo; the retry lookup then
 * goes on into addCart or buyNow. addCart posts MallAddCartSuccessEvent, replaces the ProductCart
 * cache and closes the sheet, while buyNow opens the confirm-order page and posts
 * MallBuyNowSuccessEvent.
 */
package com.peldadex.ysrjlapp.ui.mall.articleDetail;

import com.alibaba.fastjson.JSON;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.article.MallProduct;
import com.peldadex.ysrjlapp.bean.mall.MallCartInfo;
import com.peldadex.ysrjlapp.bean.mall.ProductSkuInfo;
import com.peldadex.ysrjlapp.external.eventbus.MallAddCartSuccessEvent;
import com.peldadex.ysrjlapp.external.eventbus.MallBuyNowSuccessEvent;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.mall.cart.ProductCart;
import com.peldadex.ysrjlapp.ui.mall.confirmOrder.ConfirmOrderActivity;

import de.greenrobot.event.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArticleChoicePresenter extends BasePresenter<IArticleChoiceView> {

    public ArticleChoicePresenter(IArticleChoiceView mView) {
        super(mView);
    }

    public void loadInfo() {
        // The current selection travels as a JSON string parameter, not as separate fields.
        String info= JSON.toJSONString(mView.getSelectSpecificationList());
        ShellRetrofit.getInstance().getShellApi()
                .getMallProductInfo(mView.getArticleId(),info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<MallProduct>>() {
                    @Override
                    public void onError(ApiError error) {
                        Toasts.showShort(error.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<MallProduct> response) {
                        // Skips the update when the presenter no longer holds a view.
                        if (mView != null) {
                            mView.onLoadSpecificationInfo(response.getData());
                        }
                    }
                });
    }


    public void getSkuByList() {
        String info= JSON.toJSONString(mView.getSelectSpecificationList());
        ShellRetrofit.getInstance().getShellApi().getProductSkuBySpecification(mView.getArticleId(),info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LoadingSubscriber<CpxResponse<ProductSkuInfo>>() {
				@Override
				public void onError(ApiError error) {
					Toasts.showShort(error.getMsg());
				}

				@Override
				public void onResponse(CpxResponse<ProductSkuInfo> response) {
					if (mView != null) {
						mView.onLoadSkuInfo(response.getData());
					}
				}
			});
    }

	/**
	 * Sends the same request as getSkuByList, but after showing the SKU it completes the purchase;
	 * articleCount is final so the anonymous subscriber can capture it.
	 */
	public void retryGetSkuByList(final int articleCount) {
		String info= JSON.toJSONString(mView.getSelectSpecificationList());
		ShellRetrofit.getInstance().getShellApi().getProductSkuBySpecification(mView.getArticleId(),info)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LoadingSubscriber<CpxResponse<ProductSkuInfo>>() {
					@Override
					public void onError(ApiError error) {
						Toasts.showShort(error.getMsg());
					}

					@Override
					public void onResponse(CpxResponse<ProductSkuInfo> response) {
						if (mView != null) {
							mView.onLoadSkuInfo(response.getData());
						}
						// Branches on the view's type the same way the fragment's onClick does,
						// including closing the sheet straight after buyNow.
						if (mView.getAddType()==ArticleChoiceFragment.TYPE_ADD_CART) {
							addCart(response.getData(),articleCount);
						}else{
							buyNow(response.getData(),articleCount);
							mView.dismissDailog();
						}
					}
				});
	}

	public void addCart(ProductSkuInfo skuInfo, final int articleCount) {
		ShellRetrofit.getInstance().getShellApi()
				.mallProductCartCountAdd(skuInfo.getSku(),articleCount+"")
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LoadingSubscriber<CpxResponse<MallCartInfo>>() {
					@Override
					public void onError(ApiError error) {
						Toasts.showShort(error.getMsg());
					}

					@Override
					public void onResponse(CpxResponse<MallCartInfo> response) {
						Toasts.showShort("加入购物车成功");
						// MallProductDetailActivity listens for this event to refresh its cart
						// badge.
						EventBus.getDefault().post(new MallAddCartSuccessEvent());
						//更新购物车缓存
						ProductCart.getInstance().setCache(response.getData());
						// Closes the sheet only after the server accepted the item, so a failed
						// add leaves it open.
						mView.dismissDailog();
					}
				});
	}

	public void buyNow(ProductSkuInfo skuInfo, int articleCount) {
		// Makes no request of its own; the confirm-order page receives the count and SKU code and
		// starts from mActivity.
		ConfirmOrderActivity.startPageFromBuyNow(mActivity, articleCount,skuInfo.getSku());// 启动立即购买确认订单页
		EventBus.getDefault().post(new MallBuyNowSuccessEvent());// 发送立即购买事件
	}
}
