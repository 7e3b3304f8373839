/*
 * Loads the user's shipping address list from the server on the io scheduler and delivers it to
 * the view on the main thread. It can show a loading indicator while the request runs.
 */
package com.peldadex.ysrjlapp.ui.mall.address.presenter;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.ysrjlapp.bean.address.ShipAddress;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.mall.address.iview.ISelectShipAddressView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectShipPresenter extends BasePresenter<ISelectShipAddressView> {

    public SelectShipPresenter(ISelectShipAddressView view){
        super(view);
    }

    /**
     * The caller decides whether to show the indicator, and hideLoading is called on both outcomes
     * either way.
     */
    public void loadInfo(boolean isShowLoading){
        if(isShowLoading){
            showLoading();
        }

        ShellRetrofit.getInstance().getShellApi()
                .getShipAddressList()
                .map(new CpxBaseResponseDataFunc<List<ShipAddress>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<List<ShipAddress>>>() {

                    @Override
                    public void onError(ApiError e) {
                        if (mView != null) {
                            mView.onLoadError(e);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onResponse(CpxResponse<List<ShipAddress>> response) {
                        hideLoading();

                        List<ShipAddress> list = response.getData();
                        // Delivery is skipped when mView is null. Otherwise the list is passed on
                        // exactly as returned, with no filtering or sorting.
                        if (mView != null) {
                            mView.onLoadShopList(list);
                        }
                    }
                });
    }
}
