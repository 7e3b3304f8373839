/*
 * Runs a paged keyword search over learning items and routes a tapped result to its detail screen.
 * search keeps a cursor in minId and hasNext, copied from each page the server returns, so a call
 * with isRefresh false continues after the last page. clickItem picks the screen by item type:
 * articles pass a VIP check first, questions open directly, and videos go through clickVideo,
 * which fetches the playable URL before opening the player. setEssence changes a video's
 * recommendation value and reports it back for that row.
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
import com.peldadex.ysrjlapp.network.response.BaseResponse;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.LearningArticleDetailActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.QADetailActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.VideoDetailActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.VipPayActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.ILearningLessonsSearchView;
import com.peldadex.ysrjlapp.ui.learningCourse.view.BuyVipDialog;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.utils.ToastUtil;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LearningLessonsSearchPresenter extends BasePresenter<ILearningLessonsSearchView> {

    /**
     * Paging cursor sent with each search. "0" asks for the first page, and each successful page
     * replaces it with that page's minId.
     */
    protected String minId = "0";
    /**
     * Whether the last page received said more pages follow. It stays false until a page arrives.
     */
    protected boolean hasNext;

    public LearningLessonsSearchPresenter(ILearningLessonsSearchView view) {
        super(view);
    }

    public String getMinId() {
        return minId;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    /**
     * With isRefresh true, the cursor is reset, any search still running is cancelled and loading
     * is shown. With false, the request sends the minId stored from the last page, so a load-more
     * depends on an earlier successful page for the same keyword.
     */
    public void search(String keyword, boolean isRefresh) {
        if (isRefresh) {
            minId = "0";
            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
                // The cancelled request never calls back; an empty page ends a load-more it left
                // open, as a failed load-more does.
                mView.onSearchResult(keyword, new ArrayList<LearningListMergeInfo>(), false);
            }
            showLoading();
        }
        // Only search requests are kept in mSubscription, so only they can be cancelled by a later
        // refresh.
        mSubscription = ShellRetrofit.getInstance().getShellApi().searchLearningList("0",minId, keyword)
                .map(new CpxResponseFunc<LearningListPage>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<LearningListPage>() {
                    @Override
                    public void onError(ApiError error) {
                        // A failure reports an empty list with the same isRefresh flag and leaves
                        // minId and hasNext unchanged, so retrying a load-more requests the same
                        // page again.
                        mView.onSearchResult(keyword, new ArrayList<LearningListMergeInfo>(), isRefresh);
                        hideLoading();
                    }

                    @Override
                    public void onResponse(LearningListPage page) {
                        // Example: a refresh returns minId "57" with more pages. The next call
                        // with isRefresh false sends "57" and then stores that page's cursor in
                        // turn.
                        minId = page.getMinId();
                        hasNext = page.isNext();
                        mView.onSearchResult(keyword, page.getList(), isRefresh);
                        hideLoading();
                    }
                });
    }
    /**
     * The id is read from getVideoInfo(), so the item must carry video info. On success the view
     * is told which row now has the new essence value, so it can update that row without
     * reloading.
     */
    public void setEssence(LearningListMergeInfo info, final int essence, final int position) {
        ShellRetrofit.getInstance().getShellApi().setVideoRecommendation(info.getVideoInfo().getId(),essence + "")
                .map(new CpxBaseResponseDataFunc<BaseResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                    @Override
                    public void onError(ApiError error) {
                        Toasts.showShort(mActivity, error.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<BaseResponse> response) {
                        ToastUtil.showCustomToast(mView.getCpxActivity(), "设置成功");
                        mView.onItemEssenceChanged(position, essence);
                    }
                });
    }

    public boolean hasNext() {
        return hasNext;
    }

    /**
     * Type 4 reads the article info, type 6 the question info and type 2 the video info. Any other
     * type does nothing.
     */
    public void clickItem(LearningListMergeInfo item) {
        if (item.getType() == 4) {
            String learningType = "2";
            String productFid = "" + item.getArticleInfo().getId();
            String videoId = "";
            // The article page opens only from onResponse, so it never opens when this check
            // fails.
            ShellRetrofit.getInstance().getShellApi().checkVipLimit(learningType, productFid, videoId)
                    .map(new CpxBaseResponseDataFunc<BaseResponse>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                        @Override
                        public void onError(ApiError error) {
                            // For status 91112 the error data is parsed as JSON into a
                            // VipLimitInfo and shown in a BuyVipDialog, whose confirm opens
                            // VipPayActivity. Any other failure only shows the server message.
                            if (error.getStatus() == 91112) {
                                VipLimitInfo info = JSONObject.parseObject(error.getData(), VipLimitInfo.class);
                                new BuyVipDialog(mView.getCpxActivity())
                                        .setClickListener(new BuyVipDialog.ClickListener() {
                                            @Override
                                            public void onClickConfirm() {
                                                AppUtils.startActivity(mView.getCpxActivity(), VipPayActivity.class);
                                            }
                                        })
                                        .setLimitInfo(info).show();
                            } else {
                                Toasts.showShort(mActivity, error.getMsg());
                            }
                        }

                        @Override
                        public void onResponse(CpxResponse<BaseResponse> response) {
                            if (item.getType() == 4) {
                                LearningArticleDetailActivity.startPage(mView.getCpxActivity(), "" + item.getArticleInfo().getId());
                            }
                        }
                    });
            return;
        } else if (item.getType() == 6) {
            QADetailActivity.startPage(mView.getCpxActivity(), "" + item.getQaInfo().getId());
            return;
        } else if (item.getType() == 2) {
            // The single video goes into a one-item list at position 0, along with the current
            // search cursor.
            ArrayList<VideoInfo> list = new ArrayList<>();
            list.add(item.getVideoInfo());
            clickVideo(getMinId(), hasNext(), list, 0);
            return;
        }
    }

    /**
     * 视频详情
     */
    public void clickVideo(final String minId, final boolean hasNext, final ArrayList<VideoInfo> videoInfoList, int playPosition) {
        // playPosition must be a valid index into the list. A null entry returns here without a
        // request.
        final VideoInfo info = videoInfoList.get(playPosition);
        if (info == null) {
            return;
        }
        String videoId = info.getId();
        ShellRetrofit.getInstance().getShellApi().getVideoDetail(videoId)
                .map(new CpxBaseResponseDataFunc<VideoInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BasePresenter<ILearningLessonsSearchView>.LoadingSubscriber<CpxResponse<VideoInfo>>() {
                    @Override
                    public void onError(ApiError error) {
                        // Same limit handling as clickItem, but the dialog and the pay page use
                        // mActivity.
                        if (error.getStatus() == 91112) {
                            VipLimitInfo limitInfo = JSONObject.parseObject(error.getData(), VipLimitInfo.class);
                            new BuyVipDialog(mActivity)
                                    .setClickListener(new BuyVipDialog.ClickListener() {
                                        @Override
                                        public void onClickConfirm() {
                                            AppUtils.startActivity(mActivity, VipPayActivity.class);
                                        }
                                    })
                                    .setLimitInfo(limitInfo).show();
                        } else {
                            Toasts.showShort(mActivity, error.getMsg());
                        }
                    }

                    @Override
                    public void onResponse(CpxResponse<VideoInfo> response) {
                        // The fetched URL is written into the caller's list entry, so the list
                        // handed to VideoDetailActivity carries a URL for the chosen video.
                        videoInfoList.get(playPosition).setUrl(response.getData().getUrl());
                        VideoDetailActivity.startPage(mActivity, minId, hasNext, videoInfoList, playPosition);
                    }
                });
    }

}
