/*
 * Runs food-name searches and handles taps on results. search sends the view's current search word
 * on an io thread and reports back on the main thread through onSearchResult. A failure is
 * reported as an empty list, so the view shows its not-found state rather than an error. clickFood
 * first checks with the server whether the food may be opened. Success starts the food detail
 * page, status 91112 opens a VIP purchase dialog built from the error data, and other errors show
 * a short toast.
 */
package com.peldadex.ysrjlapp.ui.foodSearch.search;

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

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FoodSearchActivityPresenter extends BasePresenter<IFoodSearchActivityView> {
    public FoodSearchActivityPresenter(IFoodSearchActivityView view) {
        super(view);
    }

    public void search() {
        ShellRetrofit.getInstance()
                .getShellApi()
                .searchFoodByName(mView.getSearchWord() + "")
                .map(new CpxResponseFunc<Page<Food>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<Page<Food>>() {
                    @Override
                    public void onError(ApiError e) {
                        // The error itself is dropped. The view receives an empty list along with
                        // the current search word.
                        mView.onSearchResult(mView.getSearchWord(), new ArrayList<Food>());
                    }

                    @Override
                    public void onResponse(Page<Food> response) {
                        // getSearchWord is read again here, so the word given to the view is the
                        // box text at reply time.
                        mView.onSearchResult(mView.getSearchWord(), response.getList());
                    }
                });
    }

    /**
     * 食物点击事件
     *
     * @param item
     */
    public void clickFood(Food item) {
        // With no item there is nothing to check or open.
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
                            // The error's data is parsed as JSON into VipLimitInfo, which fills
                            // the dialog. The confirm listener uses mActivity to open
                            // VipPayActivity.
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
                            // Other errors only show their message, and the detail page is not
                            // opened.
                            Toasts.showShort(mActivity, e.getMsg());
                        }
                    }

                    @Override
                    public void onResponse(CpxResponse<BaseResponse> response) {
                        // 启动食物详情页
                        FoodDetailActivity.startPage(mActivity, item);
                    }
                });
    }
}
