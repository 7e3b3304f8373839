/*
 * Shows personalized meal records between two picked dates in a pull-to-refresh list that loads
 * further pages on scroll. Refresh and load-more gestures call the presenter's loadInfo with true
 * or false, and the results come back through onLoadMealList or onLoadError. The date pickers
 * update startDate and endDate, and a new refresh starts only once both are set. process creates
 * the presenter and starts the first refresh, which relies on initView having already found srl.
 * The compare button opens a count dialog and starts the comparison page with the chosen count.
 */
package com.peldadex.ysrjlapp.ui.personal.mealCustomHistory;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.chains.ChainsInfo;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.utils.DateUtils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;
import com.peldadex.ysrjlapp.widget.wheel.WheelDatePickerDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class MealCustomHistoryActivity extends BasePagerActivity<MealCustomHistoryPresenter>
        implements IMealCustomHistoryView, OnRefreshLoadMoreListener {

    private TextView tv_start_date;
    private TextView tv_end_date;
    private TextView tv_compare;
    private SmartRefreshLayout srl;
    private RecyclerView rv;

    private MealCustomHistoryAdapter mAdapter;

    /**
     * Both dates stay empty until picked and are stored as year, month and day joined with "-",
     * the format the pickers later split again.
     */
    private String startDate = "";
    private String endDate = "";


    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("个性化记录");
    }

    @Override
    protected void initView() {
        tv_start_date = (TextView) mFinder.find(R.id.tv_start_date);
        tv_end_date = (TextView) mFinder.find(R.id.tv_end_date);
        tv_compare = (TextView) mFinder.find(R.id.tv_compare);
        srl = (SmartRefreshLayout) mFinder.find(R.id.srl);
        rv = (RecyclerView) mFinder.find(R.id.rv);

        ViewUtils.setLayoutManager(this, OrientationHelper.VERTICAL, rv, false);
        mAdapter = new MealCustomHistoryAdapter(rv);
        rv.setAdapter(mAdapter);

        srl.setEnableHeaderTranslationContent(true);
        srl.setEnableFooterFollowWhenNoMoreData(true);

    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The empty and error layout is attached to srl, and its retry button starts a refresh,
        // which reaches the presenter through onRefresh.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), srl);
        mEmptyLayout.setEmptyMessage("还没有个性化记录哦").setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                srl.autoRefresh(300);
            }
        });
    }

    @Override
    protected void setListener() {

        srl.setOnRefreshLoadMoreListener(this);

        // Both date labels go to this activity's onClick, which tells them apart by view id.
        tv_start_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);

        tv_compare.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                SelectCompareCountDialog dialog = new SelectCompareCountDialog(getCpxActivity());
                dialog.setClickListener(new SelectCompareCountDialog.ClickListener() {
                    @Override
                    public void onClickConfirm(String count) {
                        // The count chosen in the dialog is passed unchanged to the comparison
                        // page.
                        MealCustomHistoryCompareActivity.startPage(getCpxActivity(), count);

                    }
                }).show();
            }
        });


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_start_date) {
            WheelDatePickerDialog wheelDatePickerDialog = new WheelDatePickerDialog(getCpxActivity());
            wheelDatePickerDialog.setOnCommitListenter(new WheelDatePickerDialog.CommitLisenter() {
                @Override
                public void setOnCommitListener(String year, String month, String day) {
                    // The picked start is checked only when an end date exists: a start later than
                    // endDate is rejected with a toast and nothing is stored. If either string
                    // fails to parse, the check is skipped and the pick is accepted.
                    if (!TextUtils.isEmpty(endDate)) {
                        try {
                            long start = DateUtils.parseDate(endDate, DateUtils.ymd);
                            long end = DateUtils.parseDate(year + "-" + month + "-" + day, DateUtils.ymd);
                            if (end > start) {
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
            // The picker opens on the current start date, or on today if none is set; splitting on
            // "-" expects the year-month-day format.
            String str = DateUtils.formatDate(new Date(), DateUtils.ymd);
            if (!TextUtils.isEmpty(startDate)) {
                str = startDate;
            }
            String[] spl = str.split("-");
            wheelDatePickerDialog.setData(spl[0], spl[1], spl[2]);
            wheelDatePickerDialog.show();
        }
        if (v.getId() == R.id.tv_end_date) {
            String str = DateUtils.formatDate(new Date(), DateUtils.ymd);
            WheelDatePickerDialog wheelDatePickerDialog = new WheelDatePickerDialog(getCpxActivity());
            wheelDatePickerDialog.setOnCommitListenter(new WheelDatePickerDialog.CommitLisenter() {
                @Override
                public void setOnCommitListener(String year, String month, String day) {
                    // The mirror rule: a picked end earlier than startDate is rejected with a
                    // toast, and a parse failure skips the check.
                    if (!TextUtils.isEmpty(startDate)) {
                        try {
                            long start = DateUtils.parseDate(startDate, DateUtils.ymd);
                            long end = DateUtils.parseDate(year + "-" + month + "-" + day, DateUtils.ymd);
                            if (end < start) {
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
            if (!TextUtils.isEmpty(endDate)) {
                str = endDate;
            }
            String[] spl = str.split("-");
            wheelDatePickerDialog.setData(spl[0], spl[1], spl[2]);
            wheelDatePickerDialog.show();

        }
    }

    /**
     * Updates whichever labels have values, then refreshes only when both dates are set; e.g.
     * after picking only a start date the label changes but no request is made.
     */
    private void onDateChanged() {
        if (!TextUtils.isEmpty(startDate)) {
            tv_start_date.setText("" + startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            tv_end_date.setText("" + endDate);
        }
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            return;
        }
        srl.autoRefresh(300);
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_meal_custom_history;
    }

    @Override
    protected void process() {
        mPresenter = new MealCustomHistoryPresenter(this);
        srl.autoRefresh(300);
    }

    @Override
    public void onLoadMealList(List<ChainsInfo> chainsList, boolean isClearData) {
        // A refresh replaces the list and sets the no-more flag from presenter.hasNext, or sets it
        // outright when there is no presenter; a load-more appends and ends the footer normally or
        // with no more data.
        if (isClearData) {
            mAdapter.setDatas(chainsList);
            srl.finishRefresh();
            if (mPresenter != null) {
                srl.setNoMoreData(!mPresenter.hasNext());
            } else {
                srl.setNoMoreData(true);
            }
        } else {
            mAdapter.addMoreDatas(chainsList);
            if (mPresenter.hasNext()) {
                srl.finishLoadMore();
            } else {
                srl.finishLoadMoreWithNoMoreData();
            }
        }
        // Checked after every load, so a refresh that returns no rows shows the empty message.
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
        // Both indicators are finished as failed because this callback does not say which request
        // failed.
        srl.finishRefresh(false);
        srl.finishLoadMore(false);
        // The full error page appears only when no rows are shown; otherwise the rows stay and the
        // message is shown as a toast.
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
        // Load-more passes false and refresh passes true; the isClearData flag in the presenter's
        // reply decides whether onLoadMealList replaces or appends.
        mPresenter.loadInfo(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.loadInfo(true);
    }


}
