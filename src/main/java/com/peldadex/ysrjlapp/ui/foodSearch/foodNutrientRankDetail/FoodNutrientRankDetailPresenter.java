/*
 * Loads the nutrient ranking and handles taps on its foods. getInfo requests the ranking for the
 * view's nutrient name on an io thread and delivers the page's list, or the error, to the view on
 * the main thread. clickFood first asks the server whether the food may be opened. On success it
 * starts the food detail page. Status 91112 opens a VIP purchase dialog built from the error data,
 * and any other error shows a short toast.
 */
package com.peldadex.ysrjlapp.ui.foodSearch.foodNutrientRankDetail;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.food.Food;
import com.peldadex.ysrjlapp.bean.vip.VipLimitInfo;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.network.response.BaseResponse;
import com.peldadex.ysrjlapp.network.response.Page;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.foodSearch.foodDetail.FoodDetailActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.VipPayActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.view.BuyVipDialog;
import com.peldadex.ysrjlapp.utils.AppUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FoodNutrientRankDetailPresenter extends BasePresenter<IFoodNutrientRankDetailView> {
    public FoodNutrientRankDetailPresenter(IFoodNutrientRankDetailView view) {
        super(view);
    }

    public void getInfo() {
        // mView.getName() is read when the call is built, so the name at that moment is what gets
        // requested.
        ShellRetrofit.getInstance()
                .getShellApi()
                .getFoodNutrientRankDetail(mView.getName())
                .map(new CpxResponseFunc<Page<Food>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<Page<Food>>() {
                    @Override
                    public void onError(ApiError e) {
                        // This guards against mView being null when the reply arrives. The same
                        // check is made in onResponse.
                        if (mView != null) {
                            mView.onLoadError(e);
                        }
                    }

                    @Override
                    public void onResponse(Page<Food> response) {
                        if (mView != null) {
                            mView.onLoadInfo(response.getList());
                        }
                    }
                });
    }

    /**
     * 食物点击事件
     *
     * @param item
     */
    public void clickFood(Food item) {
        // A null item sends no request.
        if (item == null) return;
        ShellRetrofit.getInstance()
                .getShellApi()
                .checkVipLimit("4", "0", item.getTitle() + "")
                .map(new CpxBaseResponseDataFunc<BaseResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                    @Override
                    public void onError(ApiError e) {
                        if (e.getStatus() == 91112) {// 触发VIP限制
                            // Only this status has its error data parsed, as JSON into
                            // VipLimitInfo, which fills the dialog. The dialog's confirm button
                            // opens VipPayActivity.
                            VipLimitInfo limitInfo = JSONObject.parseObject(e.getData(), VipLimitInfo.class);

                            // 弹出购买VIP对话框
                            new BuyVipDialog(mActivity)
                                    .setClickListener(new BuyVipDialog.ClickListener() {
                                        @Override
                                        public void onClickConfirm() {
                                            // 跳转购买VIP页
                                            AppUtils.startActivity(mActivity, VipPayActivity.class);
                                        }
                                    }).setLimitInfo(limitInfo)
                                    .show();
                        } else {
                            // Any other failure only shows the error message, and the detail page
                            // is not opened.
                            Toasts.showShort(mActivity, e.getMsg());
                        }
                    }

                    // The response body is not read. Success alone allows the detail page, which
                    // is started with the same Food captured from the tap.
                    @Override
                    public void onResponse(CpxResponse<BaseResponse> response) {
                        // 启动食物详情页
                        FoodDetailActivity.startPage(mActivity, item);
                    }
                });
    }
}
