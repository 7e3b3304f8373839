/*
 * Loads the paged article directory list and opens an article after a VIP check. getDatas picks a
 * subscriber type and requests the list with the fixed type "7" and the cursor minId. Each reply
 * updates minId and hasNext before handleResponse flattens the categories for the view. minId is
 * shared state: before() resets it to "0" when given true, and each reply compares it with "0" to
 * build the flag passed to renderData. clickItem is separate: it asks the server whether the
 * article may be opened, then starts the detail page or offers VIP purchase.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.presenter;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.lessons.ArticleCategory;
import com.peldadex.ysrjlapp.bean.lessons.ArticleInfo;
import com.peldadex.ysrjlapp.bean.lessons.LearningListMergeInfo;
import com.peldadex.ysrjlapp.bean.lessons.LearningListPage;
import com.peldadex.ysrjlapp.bean.vip.VipLimitInfo;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.network.response.BaseResponse;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.LearningArticleDetailActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.VipPayActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.IArticleDirectoryListView;
import com.peldadex.ysrjlapp.ui.learningCourse.view.BuyVipDialog;
import com.peldadex.ysrjlapp.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArticleDirectoryListPresenter extends BasePresenter<IArticleDirectoryListView> {
    /**
     * Paging cursor sent with each list request; "0" starts from the first page, and each reply
     * replaces it with the minId the server returns.
     */
    protected String minId = "0";
    /**
     * Whether the last reply reported another page; false until the first reply arrives.
     */
    protected boolean hasNext;

    public ArticleDirectoryListPresenter(IArticleDirectoryListView target) {
        super(target);
    }

    public String getMinId() {
        return minId;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    /**
     * Called first by getDatas; a true argument resets the cursor so the next request starts from
     * the first page. It always returns true, so getDatas never stops here.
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
     * hasLoading chooses LoadingSubscriber over DefaultSubscriber; both handle errors and replies
     * the same way. The request is built after before() has run, so it carries any reset cursor.
     */
    public void getDatas(final boolean loadMore, boolean hasLoading) {
        if (!before(loadMore)) return;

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
                    // Read before minId is overwritten: true only when this request was sent with
                    // cursor "0", for example after getDatas(true), and passed to renderData as
                    // its flag.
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
                    boolean loadMore = "0".equals(minId);
                    minId = result.getMinId();
                    hasNext = result.isNext();
                    handleResponse(result, loadMore);
                }
            };
        }

        // Work runs on the io scheduler and results arrive on the Android main thread, so the
        // callbacks can touch the view; the subscription is kept in mSubscription.
        mSubscription = ShellRetrofit.getInstance().getShellApi()
                .getLearningList("7", minId)
                .map(new CpxResponseFunc<LearningListPage>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }


    public boolean hasNext() {
        return hasNext;
    }

    /**
     * Only entries of type 7 are used: each category's articles are appended in order, and the
     * first one carries the category name. For example, categories A with 3 articles and B with 2
     * give 5 items, with names on items 0 and 3. Nothing is rendered if the view is gone or
     * inactive.
     */
    protected void handleResponse(LearningListPage page, boolean loadMore) {
        if (!isViewActive()) return;
        List<LearningListMergeInfo> list = page.getList();
        List<ArticleInfo> list1 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            LearningListMergeInfo learningListMergeInfo = list.get(i);
            if (learningListMergeInfo.getType() == 7) {
                ArticleCategory object = learningListMergeInfo.getArticleCategory();
                List<ArticleInfo> oList = object.getList();
                for (int j = 0; j < oList.size(); j++) {
                    ArticleInfo temp = oList.get(j);
                    if (j == 0) {
                        temp.setCategoryName(object.getName());
                    }
                    list1.add(temp);
                }
            }
        }
        mView.renderData(list1, loadMore);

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
     * 进入目录文章详情
     */
    public void clickItem(final ArticleInfo item) {
        // Asks the server, with the article id as a string, whether it may be opened; an error
        // with status 91112 leads to the purchase dialog, and any other error shows its message.
        ShellRetrofit.getInstance().getShellApi()
                .checkVipLimit("2",
                        item.getId() + "", "")
                .map(new CpxBaseResponseDataFunc<BaseResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                    @Override
                    public void onError(ApiError e) {
                        if (e.getStatus() == 91112) {//非VIP
                            // The error's data is parsed into VipLimitInfo for the dialog;
                            // confirming the dialog opens VipPayActivity.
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
                        // A successful check opens the article detail page for the clicked item.
                        LearningArticleDetailActivity.startPage(mView.getCpxActivity(), item.getId() + "");
                    }
                });
    }
}
