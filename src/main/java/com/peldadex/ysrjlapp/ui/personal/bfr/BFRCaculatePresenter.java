/*
 * Presenter for the body fat rate page: on creation it restores the last saved calculation from
 * AccountSp into the view. caculate sends the view's current sex, height and waistline to the
 * server, stores them with the returned result as the new cached entry, and shows the result.
 */
package com.peldadex.ysrjlapp.ui.personal.bfr;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.personal.BFRCache;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.storage.sp.AccountSp;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BFRCaculatePresenter extends BasePresenter<IBFRCaculateView> {

    public BFRCaculatePresenter(IBFRCaculateView view) {
        super(view);

        // Runs inside the constructor, so the view's widgets must already be set up when the
        // presenter is created.
        loadLast();
    }

    private void loadLast() {
        BFRCache last = AccountSp.getLastBFR();
        if(last != null){
            mView.onLoadInfo(last.getSex(), last.getHeight(), last.getWaistline());
            mView.onCaculateComplate(last.getResult());
        }
    }

    public void caculate(){
        // Copied into finals before the request so the cached entry records exactly the values
        // sent, even if the user changes them while it is pending.
        final int sex = mView.getSex();
        final String height = mView.getHeight();
        final String waistline = mView.getWaistline();
        ShellRetrofit.getInstance().getShellApi()
                .getBFR(sex + "", height, waistline)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<String>>() {
                    @Override
                    public void onError(ApiError e) {
                        // An error only shows a toast; the previous result stays on screen and the
                        // cache is not touched.
                        Toasts.showShort(e.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<String> response) {
                        // The cache pairs the result with the inputs sent in the request, so it
                        // is saved even when the page has closed since.
                        AccountSp.setLastBFR(new BFRCache(sex, height, waistline, response.getData()));
                        if(mView != null){
                            mView.onCaculateComplate(response.getData());
                        }
                    }
                });
    }

}
