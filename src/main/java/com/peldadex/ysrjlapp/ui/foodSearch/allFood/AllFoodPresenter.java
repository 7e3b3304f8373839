/*
 * Fetches the food categories for the all-food screen and puts opening a food's detail page behind
 * a server-side access check. Both calls run on the io scheduler and deliver their results on the
 * Android main thread. getInfo reports to the view after checking mView for null. clickFood works
 * through mActivity instead, and ends in a purchase dialog, a toast or the detail page depending
 * on the outcome.
 */
package com.peldadex.ysrjlapp.ui.foodSearch.allFood;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.food.Food;
import com.peldadex.ysrjlapp.bean.food.FoodCategory;
import com.peldadex.ysrjlapp.bean.vip.VipLimitInfo;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.network.response.BaseResponse;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.foodSearch.foodDetail.FoodDetailActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.VipPayActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.view.BuyVipDialog;
import com.peldadex.ysrjlapp.utils.AppUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AllFoodPresenter extends BasePresenter<IAllFoodView> {

    public AllFoodPresenter(IAllFoodView view) {
        super(view);
    }

    /**
     * The map step turns the raw response into the List of FoodCategory that onLoadInfo receives.
     */
    public void getInfo() {
        ShellRetrofit.getInstance().getShellApi().getAllFoodInfo()
                .map(new CpxResponseFunc<List<FoodCategory>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<List<FoodCategory>>() {
                    @Override
                    public void onResponse(List<FoodCategory> foodCategories) {
                        // The view may already be gone when the response arrives, so it is checked
                        // before use.
                        if (mView != null) {
                            mView.onLoadInfo(foodCategories);
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        if (mView != null) {
                            mView.onLoadError(error);
                        }
                    }
                });
    }

    public void clickFood(Food food) {
        if (food == null) {
            return;
        }
        // The food's title, made a String by concatenation, is sent with the two fixed arguments.
        // The detail page opens only from onResponse, after the check succeeds.
        ShellRetrofit.getInstance().getShellApi().checkVipLimit( "4", "0", food.getTitle()+ "")
                .map(new CpxBaseResponseDataFunc<BaseResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                    @Override
                    public void onError(ApiError error) {
                        // Only this status is handled specially. error.getData is parsed into
                        // VipLimitInfo for the dialog, and the dialog's confirm button opens
                        // VipPayActivity. Any other error just shows its message as a toast.
                        if (error.getStatus() == 91112) {
                            VipLimitInfo info = JSONObject.parseObject(error.getData(), VipLimitInfo.class);
                            new BuyVipDialog(mActivity)
                                    .setClickListener(new BuyVipDialog.ClickListener() {
                                        @Override
                                        public void onClickConfirm() {
                                            AppUtils.startActivity(mActivity, VipPayActivity.class);
                                        }
                                    })
                                    .setLimitInfo(info)
                                    .show();
                        } else {
                            Toasts.showShort(mActivity, error.getMsg());
                        }
                    }

                    @Override
                    public void onResponse(CpxResponse<BaseResponse> response) {
                        // Passes the original Food object, not anything taken from the response,
                        // to the detail page.
                        FoodDetailActivity.startPage(mActivity, food);
                    }
                });

    }
}
