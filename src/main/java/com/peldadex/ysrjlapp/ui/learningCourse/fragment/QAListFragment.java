/*
 * Shows a paged vertical list of Q&A entries, together with a floating create-question button and
 * a bottom membership prompt bar. renderData either replaces or appends the page and ends the
 * refresh or load-more state. When the page carries vipCh text and reports no next page, it shows
 * the bar; otherwise it hides it. Clicks on the create button go to the presenter's limit check,
 * and the open-VIP text launches VipPayActivity. A pay-success event hides the bar and reloads the
 * list as a refresh.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.fragment;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.lessons.LearningListMergeInfo;
import com.peldadex.ysrjlapp.bean.lessons.LearningListPage;
import com.peldadex.ysrjlapp.external.eventbus.EventVipPaySuccess;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.VipPayActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.adapter.QAAdapter;
import com.peldadex.ysrjlapp.ui.learningCourse.view.QAListFooter;
import com.peldadex.ysrjlapp.utils.AppUtils;

public class QAListFragment extends BaseLearningListFragment implements View.OnClickListener {
    private LinearLayout ll_content;
    private LinearLayout ll_bottom;
    private TextView tv_bottom_tips;
    private TextView tv_open_vip;
    private FrameLayout fl_create_question;

    public static QAListFragment getInstance() {
        return new QAListFragment();
    }

    @Override
    protected void initView() {
        super.initView();
        ll_content = (LinearLayout) mFinder.find(R.id.ll_content);
        ll_bottom = (LinearLayout) mFinder.find(R.id.ll_bottom);
        tv_bottom_tips = (TextView) mFinder.find(R.id.tv_bottom_tips);
        tv_open_vip = (TextView) mFinder.find(R.id.tv_open_vip);
        fl_create_question = (FrameLayout) mFinder.find(R.id.fl_create_question);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        // Both listeners route to onClick below, which picks the action by view id.
        fl_create_question.setOnClickListener(this);
        tv_open_vip.setOnClickListener(this);
    }

    @Override
    protected void setLayoutManager(RecyclerView rv) {
        ViewUtils.setLayoutManager(getContext(), LinearLayoutManager.VERTICAL, rv, false);
    }

    @Override
    protected CpxRecyclerViewAdapter<LearningListMergeInfo> getAdapter(RecyclerView rv) {
        return new QAAdapter(rv);
    }

    @Override
    public void renderData(LearningListPage page, boolean isRefresh) {
        String vipCh = page.getVipCh();
        boolean isNext = page.isNext();
        // A refresh replaces the whole data set. The no-more-data flag comes from the presenter,
        // and falls back to "no more" when there is no presenter.
        if (isRefresh) {
            mAdapter.setDatas(page.getList());
            // 结束刷新
            srl.finishRefresh();
            if (mPresenter != null) {
                srl.setNoMoreData(!mPresenter.hasNext());
            } else {
                srl.setNoMoreData(true);
            }
        } else {
            mAdapter.addMoreDatas(page.getList());
            // 结束加载
            if (mPresenter.hasNext()) {
                srl.finishLoadMore();
            } else {
                srl.finishLoadMoreWithNoMoreData();
            }
        }


        // The bar shows only when vipCh is non-empty and the page has no next page. For example,
        // vipCh "X" with isNext false sets the tip text, swaps the footer's no-more text and shows
        // the bar. An empty vipCh, or isNext true, hides it.
        if (TextUtils.isEmpty(vipCh) || isNext) {
            setBottomVipTipShowHide(false);
        } else {
            tv_bottom_tips.setText("" + vipCh);
            // Only a QAListFooter gets the membership-specific no-more text; any other footer
            // keeps its own.
            if (srl.getRefreshFooter() instanceof QAListFooter) {
                ((QAListFooter) srl.getRefreshFooter()).setLoadMoreWithNoMoreData("开通会员加载全部内容...");
            }
            setBottomVipTipShowHide(true);
        }

        // Runs after every page, refresh or load-more, so the empty tip ("暂时没有内容") reflects the
        // current adapter contents.
        showEmpty();
    }

    /**
     * Lifts the create button's bottom margin to 90dp when the bar is shown and drops it to 25dp
     * when hidden, so the button clears the bar. It then slides the bar in or out. The margin
     * animation runs before the visibility early returns, so it still corrects the margin when the
     * bar is already in the requested state.
     */
    protected void setBottomVipTipShowHide(final boolean show) {
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fl_create_question.getLayoutParams();
        ValueAnimator valueAnimator = null;
        if (show) {
            // An animator is created only when the margin differs from the target, so repeated
            // calls in the same state do not restart it.
            if (layoutParams.bottomMargin != AndroidUtils.dip2px(getCpxActivity(), 90)) {
                valueAnimator = ValueAnimator.ofInt(layoutParams.bottomMargin, AndroidUtils.dip2px(getCpxActivity(), 90));
            }
        } else {
            if (layoutParams.bottomMargin != AndroidUtils.dip2px(getCpxActivity(), 25)) {
                valueAnimator = ValueAnimator.ofInt(layoutParams.bottomMargin, AndroidUtils.dip2px(getCpxActivity(), 25));
            }
        }
        if (valueAnimator != null) {
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int currentValue = (Integer) valueAnimator.getAnimatedValue();
                    // The same LayoutParams object is changed and reapplied on every frame so the
                    // layout picks up the new margin.
                    layoutParams.bottomMargin = currentValue;
                    fl_create_question.setLayoutParams(layoutParams);
                }
            });
            valueAnimator.start();
        }

        Animation animation = null;
        if (show) {
            // If the bar is already visible (or already gone when hiding), the slide is skipped so
            // it does not replay.
            if (ll_bottom.getVisibility() == View.VISIBLE) {
                return;
            }
            animation = AnimationUtils.loadAnimation(getCpxActivity(), R.anim.open_vip_bottom_in);
        } else {
            if (ll_bottom.getVisibility() == View.GONE) {
                return;
            }
            animation = AnimationUtils.loadAnimation(getCpxActivity(), R.anim.open_vip_bottom_out);
        }

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The bar becomes visible at the start so the slide-in is seen. When hiding, it is
                // set to GONE only at the end, so the slide-out finishes first.
                if (show) {
                    ll_bottom.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!show) {
                    ll_bottom.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        ll_bottom.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_create_question:
                // Each button ignores a tap that arrives too soon after the previous one.
                if (AndroidUtils.isFastDoubleClick()) {
                    return;
                }
                mPresenter.createQaCheckLimit();
                break;
            case R.id.tv_open_vip:
                if (AndroidUtils.isFastDoubleClick()) {
                    return;
                }
                AppUtils.startActivity(getCpxActivity(), VipPayActivity.class);
                break;
        }
    }

    /**
     * The bar is hidden before the reload starts. The reload passes true, the same flag that
     * renderData treats as a refresh.
     */
    public void onEventMainThread(EventVipPaySuccess eventVipPaySuccess) {
        setBottomVipTipShowHide(false);
        mPresenter.getDatas(true);
    }

    @Override
    protected String getEmptyTips() {
        return "暂时没有内容";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_learning_qa_list;
    }

    @Override
    protected int getType() {
        return 6;
    }
}
