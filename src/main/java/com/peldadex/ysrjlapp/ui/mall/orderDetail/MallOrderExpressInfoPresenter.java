/*
 * Fetches the tracking entries for the view's order number and passes the list to onLoadList, or
 * the error to onLoadError.
 */
package com.peldadex.ysrjlapp.ui.mall.orderDetail;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.ysrjlapp.bean.mall.ExpressInfo;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * describe:商城订单 物流信息
 */
public class MallOrderExpressInfoPresenter extends BasePresenter<IMallOrderExpressInfoView> {

    public MallOrderExpressInfoPresenter(IMallOrderExpressInfoView view) {
        super(view);
    }

    public void loadInfo(boolean isShowLoading) {
        // The first load and the retry pass true; pull-to-refresh passes false. hideLoading is
        // called on both outcomes.
        if (isShowLoading)
            showLoading();

        ShellRetrofit.getInstance()
                .getShellApi()
                .getMallOrderExpressInfo(mView.getOrderSn())
                .map(new CpxBaseResponseDataFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<List<ExpressInfo>>>() {
                    @Override
                    public void onError(ApiError e) {
                        // Skips the view when it is gone before the reply arrives.
                        if (mView != null) {
                            mView.onLoadError(e);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onResponse(CpxResponse<List<ExpressInfo>> response) {
                        hideLoading();
                        List<ExpressInfo> datas = response.getData();
                        if (mView != null) {
                            mView.onLoadList(datas);
                        }
                    }
                });
    }

}
