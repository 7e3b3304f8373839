/*
 * Pages through the user's own questions with a cursor, and checks with the server before opening
 * the question-creation screen. loadInfo sends the stored minId. It then replaces minId with the
 * page's minId and records whether more pages follow, so repeated calls walk forward page by page.
 * A refresh puts the cursor back to "0" first. createQaCheckLimit opens CreateQuestionActivity
 * only when checkVipLimit succeeds. Otherwise it shows a purchase dialog or a toast. Each request
 * runs on the io scheduler and reports back on the main thread, where the view can be touched.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.presenter;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.QAInfo;
import com.peldadex.ysrjlapp.bean.vip.VipLimitInfo;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.network.response.BaseResponse;
import com.peldadex.ysrjlapp.network.response.Page;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.CreateQuestionActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.VipPayActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.IMyQuestionListView;
import com.peldadex.ysrjlapp.ui.learningCourse.view.BuyVipDialog;
import com.peldadex.ysrjlapp.utils.AppUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>
 * 我的提问列表
 * </p>
 *
 */
public class MyQuestionListPresenter extends BasePresenter<IMyQuestionListView> {

    /**
     * Cursor sent with each list request. "0" is the value a refresh resets it to, and every
     * successful page overwrites it with that page's own minId.
     */
    protected String minId   = "0";
    /**
     * Next-page flag from the latest successful page. It is false until the first response
     * arrives.
     */
    protected boolean    hasNext;

    public MyQuestionListPresenter(IMyQuestionListView view) {
        super(view);
    }

    /**
     * Lets the view decide whether to ask for another page. It reflects only the most recently
     * loaded page.
     */
    public boolean hasNext(){
        return hasNext;
    }

    /**
     * 加载全部内容
     *
     * @param isRefrush
     *            是否刷新
     */
    public void loadInfo(final boolean isRefrush) {
        // Resetting before the request makes a refresh fetch from the start instead of continuing
        // after the last page.
        if (isRefrush) {
            minId = "0";
        }
        ShellRetrofit.getInstance().getShellApi().getMyQAList(minId).map(new CpxResponseFunc<Page<QAInfo>>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<Page<QAInfo>>() {

                    @Override
                    public void onError(ApiError e) {
                        // Cursor and flag stay untouched on failure, so a retry asks for the same
                        // page again.
                        mView.onLoadError(e);
                    }

                    @Override
                    public void onResponse(Page<QAInfo> data) {
                        // The cursor is updated before the view is notified, so a load the view
                        // triggers from this callback already uses the new cursor.
                        minId = data.getMinId();
                        hasNext = data.isNext();
                        // The refresh flag is passed through so the view can tell a first page
                        // from a following one.
                        mView.onLoadQuestioinList(data.getList(), isRefrush);
                    }
                });
    }

    /**
     * 发布提问
     * */
    public void createQaCheckLimit(){
        // Only success or failure matters here, because the response body is never read.
        ShellRetrofit.getInstance().getShellApi().checkVipLimit("5", "0", "").map(new CpxBaseResponseDataFunc<BaseResponse>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                    @Override
                    public void onError(ApiError e) {
                        // Status 91112 has its error data parsed as VipLimitInfo and shown in
                        // BuyVipDialog, whose confirm opens VipPayActivity. Any other status only
                        // toasts the server message.
                        if (e.getStatus() == 91112){
                            VipLimitInfo vipLimitInfo = JSONObject.parseObject(e.getData(), VipLimitInfo.class);
                            new BuyVipDialog(mActivity).setClickListener(new BuyVipDialog.ClickListener() {
                                @Override
                                public void onClickConfirm() {
                                    AppUtils.startActivity(mActivity,VipPayActivity.class);
                                }
                            }).setLimitInfo(vipLimitInfo).show();
                        }else {
                            Toasts.showShort(mActivity,e.getMsg());
                        }
                    }

                    @Override
                    public void onResponse(CpxResponse<BaseResponse> data) {
                        // Reaching success means the check passed, so the creation screen opens
                        // directly.
                        AppUtils.startActivity(mActivity,CreateQuestionActivity.class);
                    }
                });
    }
}
