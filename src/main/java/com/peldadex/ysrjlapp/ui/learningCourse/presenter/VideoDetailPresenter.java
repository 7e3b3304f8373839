/*
 * Backs a video detail screen whose list exists to switch between videos. The constructor seeds
 * the cursor, the next-page flag and the first list from the view's intent data, so the list shows
 * without a request. getVideoList continues from that cursor. handleResponse then keeps only the
 * entries of type 2 that carry a VideoInfo. loadVideoDetail fetches a chosen video's full detail
 * and returns it with the list position. An error with status 91112 opens the VIP purchase dialog,
 * and any other error toasts the message.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.presenter;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.lessons.LearningListMergeInfo;
import com.peldadex.ysrjlapp.bean.lessons.LearningListPage;
import com.peldadex.ysrjlapp.bean.lessons.VideoInfo;
import com.peldadex.ysrjlapp.bean.vip.VipLimitInfo;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.VipPayActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.IVideoDetailView;
import com.peldadex.ysrjlapp.ui.learningCourse.view.BuyVipDialog;
import com.peldadex.ysrjlapp.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>
 * 视频详情。（这里的列表主要是为了切换视频）
 * </p>
 *
 */
public class VideoDetailPresenter extends BasePresenter<IVideoDetailView> {

    /**
     * Paging cursor. It starts from the intent value, a refresh resets it to "0", and each loaded
     * page replaces it.
     */
    protected String              minId = "0";
    protected boolean             hasNext;

    /**
     * mView is used right after super(view), so the view must be able to return its intent data
     * while the presenter is being built.
     */
    public VideoDetailPresenter(IVideoDetailView view) {
        super(view);
        minId = mView.getIntentMinId();
        hasNext = mView.getIntentHasNext();
        // The intent list is delivered with the refresh flag true, so the view treats it as a
        // first page.
        mView.onLoadVideoInfo(mView.getIntentList(), true);
    }


    /**
     * 获取列表
     * */
    public void getVideoList(final boolean isRefresh) {
        // Resetting here makes a refresh start over rather than continue after the intent's
        // cursor.
        if (isRefresh) {
            minId = "0";
        }
        ShellRetrofit.getInstance().getShellApi().getLearningList("2", minId)
                     .map(new CpxResponseFunc<LearningListPage>())
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(new DefaultSubscriber<LearningListPage>() {

                         @Override
                         public void onError(ApiError e) {
                             // On failure the view is told both that loading ended and why. minId
                             // and hasNext stay as they were, so a retry repeats the same page.
                             mView.loadFinished();
                             mView.showError(e);
                         }

                         @Override
                         public void onResponse(LearningListPage data) {
                             List<LearningListMergeInfo> datas = data.getList();
                             // Cursor and flag are stored before handleResponse so that any load
                             // started from the view callback sees the new values.
                             minId = data.getMinId();
                             hasNext = data.isNext();
                             handleResponse(datas, isRefresh);
                         }
                     } );
    }

    /**
     * Filters mixed learning entries down to videos, keeping their order. For example, entries of
     * type 2 with a video, type 1, and type 2 with a null video yield a single VideoInfo. An empty
     * result still reaches the view as an empty list.
     */
    protected void handleResponse(List<LearningListMergeInfo> list, boolean isRefresh) {
        List<VideoInfo> handlerList = new ArrayList<>();
        for (LearningListMergeInfo info : list){
            if (info.getType() == 2){
                if (info.getVideoInfo()!=null){
                    handlerList.add(info.getVideoInfo());
                }
            }
        }
        mView.onLoadVideoInfo(handlerList, isRefresh);
    }

    /**
     * 加载视频详情
     * */
    public void loadVideoDetail(VideoInfo item, final int position) {
        // The position is only carried through to the callback, so the view knows which list entry
        // the returned detail belongs to.
        ShellRetrofit.getInstance().getShellApi().getVideoDetail(item.getId())
                .map(new CpxBaseResponseDataFunc<VideoInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<VideoInfo>>() {
                    @Override
                    public void onError(ApiError e) {
                        // Same handling as question creation: status 91112 parses the error data
                        // as VipLimitInfo for BuyVipDialog, whose confirm opens VipPayActivity.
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
                    public void onResponse(CpxResponse<VideoInfo> data) {
                        // data.getData() is the detail and position is the value given by the
                        // caller.
                        mView.onLoadVideoDetailInfo(data.getData(),position);
                    }
                });
    }

    /**
     * Until the first getVideoList response, this returns the flag that came from the intent.
     */
    public boolean hasNext(){
        return hasNext;
    }
}
