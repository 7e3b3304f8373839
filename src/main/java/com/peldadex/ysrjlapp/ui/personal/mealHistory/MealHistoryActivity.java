/*
 * Shows a paged, pull-to-refresh list of meal records filtered by a start and an end date picked
 * in wheel dialogs. Refresh and load-more gestures call into MealHistoryPresenter, which reads the
 * dates back through getStartDate/getEndDate and answers with onLoadMealList or onLoadError. Both
 * dates start empty. Picking dates starts a new query only once both are set, and each picker
 * rejects a choice that would put the start after the end. The presenter is created in process, so
 * it is null until then.
 */
package com.peldadex.ysrjlapp.ui.personal.mealHistory;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.chains.ChainsInfo;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.utils.DateUtils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;
import com.peldadex.ysrjlapp.widget.wheel.WheelDatePickerDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class MealHistoryActivity extends BasePagerActivity<MealHistoryPresenter> implements IMealHistoryView, OnRefreshLoadMoreListener {
    private TextView tv_start_date, tv_end_date;
    private SmartRefreshLayout srl;
    private RecyclerView rv;
    private MealHistoryAdapter mAdapter;

    /**
     * Held as year-month-day strings joined with "-" and empty until picked; the presenter sends
     * them as they are, so the first load goes out with both empty.
     */
    private String startDate = "";//开始日期
    private String endDate = "";//结束日期

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("饮食记录");
    }


    @Override
    protected void initView() {
        tv_start_date = mFinder.find(R.id.tv_start_date);
        tv_end_date = mFinder.find(R.id.tv_end_date);
        srl = mFinder.find(R.id.srl);
        rv = mFinder.find(R.id.rv);
        ViewUtils.setLayoutManager(getCpxActivity(), RecyclerView.VERTICAL, rv, false);
        mAdapter = new MealHistoryAdapter(rv);
        rv.setAdapter(mAdapter);
        srl.setEnableHeaderTranslationContent(true);
        srl.setEnableFooterFollowWhenNoMoreData(true);

    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // Wraps the refresh layout so empty and error states replace the list; the retry button
        // starts the same auto-refresh as the first load, which reaches the presenter through
        // onRefresh.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), srl);
        mEmptyLayout.setEmptyMessage("还没有饮食记录哦")
                .setErrorButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        srl.autoRefresh(300);
                    }
                });
    }

    @Override
    protected void setListener() {
        srl.setOnRefreshLoadMoreListener(this);
        // The activity itself is the click listener, and onClick tells the two date labels apart
        // by view id.
        tv_start_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.tv_start_date) {
            WheelDatePickerDialog dialog = new WheelDatePickerDialog(getCpxActivity());
            dialog.setOnCommitListenter(new WheelDatePickerDialog.CommitLisenter() {
                @Override
                public void setOnCommitListener(String year, String month, String day) {
                    //开始时间是否大于结束时间
                    if (!TextUtils.isEmpty(endDate)) {
                        // Compares parsed times so the start can't fall after the end. For
                        // example, with the end on the 5th and a start picked on the 10th of the
                        // same month, startTime > endTime and the choice is dropped with a toast.
                        // A parse failure is only logged, and the choice is then accepted.
                        try {
                            long endTime = DateUtils.parseDate(endDate, DateUtils.ymd);
                            long startTime = DateUtils.parseDate(year + "-" + month + "-" + day, DateUtils.ymd);

                            if (startTime > endTime) {
                                toast("开始时间不能晚于结束时间");
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                    startDate = year + "-" + month + "-" + day;
                    onDateChanged();

                }
            });
            // The wheel opens on the current start date or, if there is none, on today; the split
            // expects the ymd format to yield three "-"-separated parts.
            String defaultDate = DateUtils.formatDate(new Date(), DateUtils.ymd);
            if (!TextUtils.isEmpty(startDate)) {
                defaultDate = startDate;
            }
            String[] datea = defaultDate.split("-");
            dialog.setData(datea[0], datea[1], datea[2]);
            dialog.show();
        } else if (view.getId() == R.id.tv_end_date) {

            WheelDatePickerDialog dialog = new WheelDatePickerDialog(getCpxActivity());
            dialog.setOnCommitListenter(new WheelDatePickerDialog.CommitLisenter() {
                @Override
                public void setOnCommitListener(String year, String month, String day) {
                    // Mirrors the start check: an end earlier than the start is rejected, while
                    // the same day is allowed.
                    if (!TextUtils.isEmpty(startDate)) {
                        try {
                            long startTime = DateUtils.parseDate(startDate, DateUtils.ymd);
                            long endTime = DateUtils.parseDate(year + "-" + month + "-" + day, DateUtils.ymd);

                            if (endTime < startTime) {
                                toast("结束时间不能早于开始时间");
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    endDate = year + "-" + month + "-" + day;
                    onDateChanged();

                }
            });
            String defaultDate = DateUtils.formatDate(new Date(), DateUtils.ymd);
            if (!TextUtils.isEmpty(endDate)) {
                defaultDate = endDate;
            }

            String[] datea = defaultDate.split("-");
            dialog.setData(datea[0], datea[1], datea[2]);
            dialog.show();
        }
    }

    /**
     * Updates only the labels that have a value and refreshes the list once both ends of the range
     * are known, so picking just one date changes its label but not the data.
     */
    private void onDateChanged() {
        if (!TextUtils.isEmpty(startDate)) {
            tv_start_date.setText(startDate + "");
        }
        if (!TextUtils.isEmpty(endDate)) {
            tv_end_date.setText(endDate + "");
        }
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            srl.autoRefresh(300);
        }
    }


    @Override
    protected void process() {
        // The presenter must exist before autoRefresh, since the refresh callback calls
        // mPresenter.loadInfo.
        mPresenter = new MealHistoryPresenter(this);
        srl.autoRefresh(300);
    }


    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_meal_history;
    }

    @Override
    public void onLoadMealList(List<ChainsInfo> list, boolean isRefresh) {
        // A refresh replaces the rows and reads hasNext, which the presenter has already updated
        // from this page, to enable or close load-more; a load-more appends rows and ends the
        // footer the same way. The empty state is rechecked after every page.
        if (isRefresh) {
            mAdapter.setDatas(list);
            srl.finishRefresh();
            if (mPresenter != null) {
                srl.setNoMoreData(!mPresenter.hasNext());
            } else {
                srl.setNoMoreData(true);
            }
        } else {
            mAdapter.addMoreDatas(list);
            if (mPresenter.hasNext()) {
                srl.finishLoadMore();
            } else {
                srl.finishLoadMoreWithNoMoreData();
            }
        }

        showEmpty();
    }


    public void showEmpty() {
        if (mAdapter == null || mAdapter.isEmpty()) {
            mEmptyLayout.showEmpty();
        } else {
            mEmptyLayout.clear();
        }
    }

    @Override
    public void onLoadError(ApiError e) {
        // Both finish calls run because the error may answer either a refresh or a load-more, and
        // this callback is not told which.
        srl.finishRefresh();
        srl.finishLoadMore();
        if (mAdapter == null || mAdapter.isEmpty()) {
            mEmptyLayout.showError(e);
        } else {
            Toasts.showShort(e.getMsg());
        }
    }


    @Override
    public String getStartDate() {
        return startDate;
    }

    @Override
    public String getEndDate() {
        return endDate;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Continues from the presenter's stored cursor, whereas onRefresh restarts from the first
        // page.
        mPresenter.loadInfo(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.loadInfo(true);
    }
}
