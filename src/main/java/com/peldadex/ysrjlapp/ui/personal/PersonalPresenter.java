/*
 * Drives the personal page: it first shows the profile and nutrition info cached in AccountSp,
 * then starts server requests for the profile, meal recommendation and nutrition data. Each
 * response is pushed to the view on the main thread as it arrives, and the profile and nutrition
 * results are also cached. The meal recommendation lives only in a field, so each redraw of the
 * recommendation area pairs the latest nutrition info with whatever meal info has arrived so far.
 * Other calls check a VIP limit before opening the personal info editor, and store whether the
 * log-off entry should show.
 */
package com.peldadex.ysrjlapp.ui.personal;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.account.UserInfo;
import com.peldadex.ysrjlapp.bean.recipe.PersonalRecipeRecommendationInfo;
import com.peldadex.ysrjlapp.bean.recipe.RecipeRecommendationInfo;
import com.peldadex.ysrjlapp.bean.vip.VipLimitInfo;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.network.response.BaseResponse;
import com.peldadex.ysrjlapp.storage.sp.AccountSp;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.VipPayActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.view.BuyVipDialog;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.PersonalInfoActivity;
import com.peldadex.ysrjlapp.utils.AppUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalPresenter extends BasePresenter<IPersonalView> {

    /**
     * Null until loadMealRecommendationInfo succeeds, and passed along as is by loadPersonalInfo
     * and loadNutritionalInfo, so the view may receive null for it.
     */
    private PersonalRecipeRecommendationInfo mealRecommendationInfo;

    public PersonalPresenter(IPersonalView view) {
        super(view);
    }

    /**
     * Shows cached data at once so the page is not blank, then starts three independent requests
     * that can finish in any order, each refreshing the view on its own.
     */
    public void loadPersonalInfo() {
        UserInfo userInfo = AccountSp.getUserInfo();
        mView.onLoadPersonalInfo(userInfo);
        RecipeRecommendationInfo foodRecommendationInfo = AccountSp.getUserNutritionalInfo();
        mView.onLoadRecommendationInfo(foodRecommendationInfo, mealRecommendationInfo);

        loadPersonalInfoFromServer();
        loadMealRecommendationInfo();
        loadNutritionalInfo();
    }

    /**
     * Errors are dropped here, so the cached profile shown by loadPersonalInfo stays on screen.
     */
    public void loadPersonalInfoFromServer() {
        ShellRetrofit.getInstance().getShellApi()
                .getPersonalInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<UserInfo>>() {
                    @Override
                    public void onError(ApiError e) {

                    }

                    @Override
                    public void onResponse(CpxResponse<UserInfo> response) {
                        // Saved before the view check, so the cache is refreshed even if the view
                        // is gone by the time the response arrives.
                        AccountSp.setUserInfoWithoutToken(response.getData());
                        if (mView != null) {
                            mView.onLoadPersonalInfo(response.getData());
                        }
                    }
                });
    }

    public void loadNutritionalInfo() {
        ShellRetrofit.getInstance().getShellApi()
                .getPersonalNutritionalInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<RecipeRecommendationInfo>>() {
                    @Override
                    public void onError(ApiError e) {

                    }

                    @Override
                    public void onResponse(CpxResponse<RecipeRecommendationInfo> response) {
                        // Cached before the view check, so the next loadPersonalInfo or meal
                        // response can show it even if this page has gone.
                        AccountSp.setUserNutritionalInfo(response.getData());
                        if (mView != null) {
                            // Pairs the new nutrition data with whatever meal info has arrived; if
                            // the meal request finishes later, its own handler redraws with both.
                            mView.onLoadRecommendationInfo(response.getData(), mealRecommendationInfo);
                        }
                    }
                });
    }

    public void loadMealRecommendationInfo() {
        ShellRetrofit.getInstance().getShellApi()
                .getPersonalRecipeRecommendationInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<PersonalRecipeRecommendationInfo>>() {
                    @Override
                    public void onError(ApiError e) {

                    }

                    @Override
                    public void onResponse(CpxResponse<PersonalRecipeRecommendationInfo> response) {
                        // Kept so later nutrition responses can include it; unlike the other
                        // results it is not written to AccountSp and is lost with the presenter.
                        mealRecommendationInfo = response.getData();
                        if (mView != null) {
                            // Nutrition is read from AccountSp rather than the response chain, so
                            // this shows either the freshly saved nutrition data or the cached
                            // copy if that request has not returned yet.
                            mView.onLoadRecommendationInfo(AccountSp.getUserNutritionalInfo(), response.getData());
                        }
                    }
                });
    }

    /**
     * Asks the server whether a VIP limit allows opening PersonalInfoActivity: success opens it,
     * an error with status 91112 shows a purchase dialog, and any other error shows its message as
     * a toast.
     */
    public void getMealRecommendationLimitCheck() {
        ShellRetrofit.getInstance().getShellApi()
                .checkVipLimit("7", "0", "")
                .map(new CpxBaseResponseDataFunc<>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                    @Override
                    public void onError(ApiError e) {
                        if(e.getStatus() == 91112){
                            // The error's data is parsed as JSON into VipLimitInfo, which the
                            // dialog then displays.
                            VipLimitInfo vipLimitInfo = JSONObject.parseObject(e.getData(), VipLimitInfo.class);
                            new BuyVipDialog(mView.getCpxActivity())
                                    .setClickListener(new BuyVipDialog.ClickListener() {
                                        @Override
                                        public void onClickConfirm() {
                                            // Confirming the dialog goes to the VIP payment screen
                                            // instead of the editor.
                                            AppUtils.startActivity(mView.getCpxActivity(), VipPayActivity.class);
                                        }
                                    })
                                    .setLimitInfo(vipLimitInfo)
                                    .show();
                        } else {
                            Toasts.showShort(mActivity, e.getMsg());
                        }
                    }
                    @Override
                    public void onResponse(CpxResponse<BaseResponse> response) {
                        AppUtils.startActivity(mView.getCpxActivity(), PersonalInfoActivity.class);
                    }
                });
    }

    /**
     * Errors leave the stored log-off flag unchanged.
     */
    public void loadLogoffConfig() {
        ShellRetrofit.getInstance().getShellApi()
                .getLogoffConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<Integer>>() {
                    @Override
                    public void onError(ApiError e) {

                    }

                    @Override
                    public void onResponse(CpxResponse<Integer> response) {
                        // Only a server value of exactly 1 turns the entry on; for example 0 or 2
                        // stores false.
                        AccountSp.setLogoffShow(response.getData() == 1);
                    }
                });
    }

}
