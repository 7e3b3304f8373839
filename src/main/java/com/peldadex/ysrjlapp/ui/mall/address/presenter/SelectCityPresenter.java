/*
 * Supplies the list for the city picker's current level. The province list is fetched from the
 * server. City and district lists come from getDistricts on the province or city the view has
 * already stored, with no network call.
 */
package com.peldadex.ysrjlapp.ui.mall.address.presenter;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.ysrjlapp.bean.address.District;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.mall.address.fragment.SelectCityFragment;
import com.peldadex.ysrjlapp.ui.mall.address.iview.ISelectCityView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectCityPresenter extends BasePresenter<ISelectCityView> {

    public SelectCityPresenter(ISelectCityView view) {
        super(view);
    }

    public void loadCityInfo() {
        // The level is read from the view on each call, so the view must set selectType and the
        // chosen parent before calling.
        int type = mView.getSelectType();
        if (type == SelectCityFragment.TYPE_PROVINCE) {
            loadCityInfoFromServer();
        } else if (type == SelectCityFragment.TYPE_CITY) {
            // Requires a chosen province whenever the level is TYPE_CITY; the fragment sets both
            // in the same tap.
            mView.onLoadList(mView.getSelectProvince().getDistricts());
        } else {
            // Any other level, including TYPE_DISTRICT, lists the chosen city's children, so a
            // city must already be stored.
            mView.onLoadList(mView.getSelectCity().getDistricts());
        }
    }

    private void loadCityInfoFromServer() {
        ShellRetrofit.getInstance().getShellApi()
                .getCityList()
                .map(new CpxBaseResponseDataFunc<List<District>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<List<District>>>() {

                    @Override
                    public void onError(ApiError e) {
                        if (mView != null) {
                            mView.onLoadError(e);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onResponse(CpxResponse<List<District>> response) {
                        // The server list goes straight to onLoadList, and an empty list makes the
                        // fragment show its empty message.
                        hideLoading();
                        List<District> list = response.getData();
                        mView.onLoadList(list);
                    }
                });
    }
}
