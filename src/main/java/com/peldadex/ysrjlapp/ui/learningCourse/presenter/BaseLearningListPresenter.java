/*
 * Drives a learning list tab: paged loading, item clicks that open articles, Q&A or videos, and
 * setting a video's essence flag. getDatas sends the view's tab type and the minId cursor, and
 * each reply updates minId and hasNext before handleResponse renders it. On tab 0, handleResponse
 * also broadcasts the recommendation config over EventBus. requestSeq numbers every list request
 * so only the reply to the newest one is applied. Article and video clicks first make a server
 * call, which either opens the detail page or, on status 91112, offers VIP purchase.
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
import com.peldadex.ysrjlapp.bean.lessons.LessonRecommendationInfo;
import com.peldadex.ysrjlapp.bean.lessons.ShoppingRecommendationInfo;
import com.peldadex.ysrjlapp.bean.lessons.VideoInfo;
import com.peldadex.ysrjlapp.bean.vip.VipLimitInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventLearningRecommendationConfig;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.network.response.BaseResponse;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.CreateQuestionActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.LearningArticleDetailActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.QADetailActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.VideoDetailActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.VipPayActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.IBaseLearningListView;
import com.peldadex.ysrjlapp.ui.learningCourse.view.BuyVipDialog;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseLearningListPresenter extends BasePresenter<IBaseLearningListView> {
    /**
     * Paging cursor; "0" means the first page, and each applied reply replaces it with the
     * server's minId.
     */
    protected String minId = "0";
    protected boolean hasNext;
    /**
     * Counter of list requests; each getDatas call increments it and captures the new value, so a
     * reply is current only while its captured value still equals this field.
     */
    private int requestSeq;

    public BaseLearningListPresenter(IBaseLearningListView target) {
        super(target);
    }

    public String getMinId() {
        return minId;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    /**
     * A true argument resets the cursor to the first page; it always returns true, so getDatas
     * never stops here.
     */
    public boolean before(boolean loadMore) {
        if (loadMore == true) {
            minId = "0";
        }
        return true;
    }

    public void getDatas(boolean loadMore) {
        getDatas(loadMore, false);
    }

    /**
     * A reply to a request older than the newest one is dropped, and the loading it left open is
     * ended. Returns whether it was dropped.
     */
    private boolean dropStale(int seq) {
        // Example: getDatas runs twice, capturing 1 and then 2; if the reply for 1 arrives
        // afterwards, 1 != 2, so it is dropped and loadFinished ends the loading it started.
        if (seq == requestSeq) return false;
        mView.loadFinished();
        return true;
    }

    public void getDatas(final boolean loadMore, boolean hasLoading) {
        if (!before(loadMore)) return;
        // Kept in a final local so each subscriber remembers which call created it; any later
        // getDatas call makes it stale.
        final int seq = ++requestSeq;

        Subscriber<LearningListPage> subscriber;
        if (hasLoading) {
            subscriber = new LoadingSubscriber<LearningListPage>() {
                @Override
                public void onError(ApiError e) {
                    mView.loadFinished();
                    mView.showError(e);
                }

                @Override
                public void onResponse(LearningListPage result) {
                    // Checked before touching minId, so a stale reply cannot overwrite the cursor
                    // or hasNext that belong to the newer request.
                    if (dropStale(seq)) return;
                    // True only when this request was sent with cursor "0"; read before minId is
                    // replaced and passed to the view as renderData's flag.
                    boolean loadMore = "0".equals(minId);
                    minId = result.getMinId();
                    hasNext = result.isNext();
                    handleResponse(result, loadMore);
                }
            };
        } else {
            subscriber = new DefaultSubscriber<LearningListPage>() {
                @Override
                public void onError(ApiError e) {
                    mView.loadFinished();
                    mView.showError(e);
                }

                @Override
                public void onResponse(LearningListPage result) {
                    if (dropStale(seq)) return;
                    boolean loadMore = "0".equals(minId);
                    minId = result.getMinId();
                    hasNext = result.isNext();
                    handleResponse(result, loadMore);
                }
            };
        }

        // The view's tab type is sent as a string, together with the cursor, which before() may
        // just have reset to "0".
        mSubscription = ShellRetrofit.getInstance().getShellApi()
                .getLearningList(mView.getTabType() + "", minId)
                .map(new CpxResponseFunc<LearningListPage>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }


    public boolean hasNext() {
        return hasNext;
    }

    /**
     * The view receives the whole page, not a flattened list. Only when the view reports tab type
     * 0 are the page's shopping and lesson recommendation settings posted as one
     * EventLearningRecommendationConfig on the default EventBus.
     */
    protected void handleResponse(LearningListPage page, boolean loadMore) {
        if (!isViewActive()) return;
        mView.renderData(page, loadMore);

        if (mView.getTabType() == 0) {
            //发送推荐模块配置
            ShoppingRecommendationInfo shoppingRecommendationInfo = page.getShoppingRecommendationInfo();
            LessonRecommendationInfo lessonRecommendationInfo = page.getLessonRecommendationInfo();

            EventBus.getDefault().post(new EventLearningRecommendationConfig(shoppingRecommendationInfo,lessonRecommendationInfo));
        }
    }

    private boolean isViewActive() {
        if (mView == null || !mView.isActive()) return false;
        return true;
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * 设置视频精华
     *
     * @param isEssence 是否精华
     */
    public void setEssence(LearningListMergeInfo item, final int isEssence, final int position) {

        // Sends the video's id and the flag as a string. On success a toast is shown and the view
        // gets the list position and new flag; on failure the server message is shown.
        ShellRetrofit.getInstance().getShellApi().setVideoRecommendation(item.getVideoInfo().getId(), isEssence + "")
                .map(new CpxBaseResponseDataFunc<BaseResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                    @Override
                    public void onError(ApiError e) {
                        Toasts.showShort(mActivity, e.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<BaseResponse> response) {
                        ToastUtil.showCustomToast(mView.getCpxActivity(), "设置成功");
                        mView.onItemEssenceChanged(position, isEssence);
                    }
                });
    }


    /**
     * Dispatches by item type: 4 is an article behind a VIP check, 6 opens Q&A detail directly,
     * and 2 goes through clickVideo. Any other type does nothing.
     */
    public void clickItem(final LearningListMergeInfo item) {
        if (item.getType() == 4) {
            String id = item.getArticleInfo().getId() + "";
            // The article id is checked with the server first; status 91112 parses the error data
            // into VipLimitInfo and shows BuyVipDialog, whose confirm opens VipPayActivity.
            ShellRetrofit.getInstance().getShellApi()
                    .checkVipLimit("2",
                            id, "")
                    .map(new CpxBaseResponseDataFunc<BaseResponse>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                        @Override
                        public void onError(ApiError e) {
                            if (e.getStatus() == 91112) {//非VIP
                                VipLimitInfo limitInfo = JSONObject.parseObject(e.getData(), VipLimitInfo.class);
                                BuyVipDialog dialog = new BuyVipDialog(mView.getCpxActivity());
                                dialog.setClickListener(new BuyVipDialog.ClickListener() {
                                    @Override
                                    public void onClickConfirm() {//跳转vip页面
                                        AppUtils.startActivity(mView.getCpxActivity(), VipPayActivity.class);
                                    }
                                }).setLimitInfo(limitInfo);

                                dialog.show();
                            } else {
                                Toasts.showShort(mActivity, e.getMsg());
                            }
                        }

                        @Override
                        public void onResponse(CpxResponse<BaseResponse> response) {
                            if (item.getType() == 4) {
                                LearningArticleDetailActivity.startPage(mView.getCpxActivity(), item.getArticleInfo().getId() + "");
                            }

                        }
                    });

        } else if (item.getType() == 6) {
            //问答
            item.getQaInfo().getId();
            QADetailActivity.startPage(mView.getCpxActivity(), item.getQaInfo().getId() + "");
        } else if (item.getType() == 2) {
            //视频
            ArrayList<VideoInfo> videoInfoList = new ArrayList<>();
            // The video is wrapped in a one-item list at position 0, and the presenter's current
            // cursor and hasNext are passed along with it.
            videoInfoList.add(item.getVideoInfo());
            clickVideo(getMinId(), hasNext(), videoInfoList, 0);
        }

    }

    /**
     * 创建问答
     */
    public void createQaCheckLimit() {
        AppUtils.startActivity(mActivity, CreateQuestionActivity.class);
    }

    /**
     * 进入视频详情
     */
    public void clickVideo(final String minId, final boolean hasNext, final ArrayList<VideoInfo> videoInfoList, final int playPosition) {
        // playPosition must index into videoInfoList, or get throws; a null entry ends the call
        // without a request.
        final VideoInfo videoInfo = videoInfoList.get(playPosition);
        if (videoInfo == null) return;

        // Fetches the video's detail; errors are handled as for articles, but the dialog and
        // toasts use mActivity instead of the view's activity.
        ShellRetrofit.getInstance().getShellApi().getVideoDetail(videoInfo.getId())
                .map(new CpxBaseResponseDataFunc<VideoInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<VideoInfo>>() {
                    @Override
                    public void onError(ApiError e) {
                        if (e.getStatus() == 91112) {//非VIP
                            VipLimitInfo limitInfo = JSONObject.parseObject(e.getData(), VipLimitInfo.class);
                            BuyVipDialog dialog = new BuyVipDialog(mActivity);
                            dialog.setClickListener(new BuyVipDialog.ClickListener() {
                                @Override
                                public void onClickConfirm() {//跳转vip页面
                                    AppUtils.startActivity(mActivity, VipPayActivity.class);
                                }
                            }).setLimitInfo(limitInfo);
                            dialog.show();
                        } else {
                            Toasts.showShort(mActivity, e.getMsg());
                        }
                    }

                    @Override
                    public void onResponse(CpxResponse<VideoInfo> response) {
                        // The fetched URL is written into the caller's list entry at playPosition
                        // only, and that same list is handed to VideoDetailActivity.
                        videoInfoList.get(playPosition).setUrl(response.getData().getUrl());
                        VideoDetailActivity.startPage(mActivity, minId, hasNext, videoInfoList, playPosition);
                    }
                });
    }
}
