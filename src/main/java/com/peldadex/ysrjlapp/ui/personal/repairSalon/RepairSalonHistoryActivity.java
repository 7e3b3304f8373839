/*
 * Shows a month calendar of past check-in records and lets the user start a make-up check-in for
 * an earlier day. The calendar's month callback asks RepairSalonHistoryPresenter to fetch month
 * data into the shared CalendarCacheUtil singleton, and onLoadInfo then redraws the calendar from
 * that cache. Picking a day reads the cached day: a day with records shows its list, and any other
 * day shows the make-up panel with a tip and a button state. The commit button opens
 * RepairSalonActivity for the cached selected day. When that page posts its success event, the
 * presenter reloads that single month.
 */
package com.peldadex.ysrjlapp.ui.personal.repairSalon;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.CalendarDay;
import com.peldadex.ysrjlapp.bean.CalendarMonth;
import com.peldadex.ysrjlapp.external.eventbus.EventRepairSalonSuccess;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;

import java.util.Calendar;

/**
 * 接龙打卡历史
 */
public class RepairSalonHistoryActivity extends BasePagerActivity<RepairSalonHistoryPresenter> implements IRepairSalonHistoryView {

    private CalendarLayout calendar;
    private SalonLayout salonLayout;
    private LinearLayout ll_complate;
    private LinearLayout ll_repair;
    private Button btn_commit;
    /**
     * Start of the current day. Its dayAt (seconds) is compared with the picked day's dayAt to
     * decide whether the picked day is today, in the future or in the past.
     */
    private CalendarDay   today;
    private TextView tv_repair_tips;


    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("补打卡");
    }

    @Override
    protected void initView() {
        calendar = mFinder.find(R.id.calendar);
        salonLayout = mFinder.find(R.id.salonLayout);
        ll_complate = mFinder.find(R.id.ll_complate);
        ll_repair = mFinder.find(R.id.ll_repair);
        btn_commit = mFinder.find(R.id.btn_commit);
        tv_repair_tips = mFinder.find(R.id.tv_repair_tips);
    }


    @Override
    protected void setListener() {
        calendar.setCalendarListener(new CalendarLayout.CalendarListener() {
            @Override
            public void onSelectMonth(CalendarMonth month) {
                mPresenter.loadInfo(month,false);
            }

            @Override
            public void onCheckedDay(CalendarDay day) {
                onSelectDay(day);
            }
        });

        btn_commit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The day comes from the shared cache, not from a field of this activity. process
                // seeds it with today before any click can happen.
                RepairSalonActivity.startPage(getCpxActivity(),CalendarCacheUtil.getInstance().getSelectedDay());

            }
        });
    }

    @Override
    protected void process() {
        mPresenter = new RepairSalonHistoryPresenter(this);
        Calendar instance = Calendar.getInstance();
        // Hour, minute and second are set to zero so that the timestamp marks the start of the
        // day. Dividing by 1000 on the next line drops any leftover milliseconds, so the value is
        // in whole seconds.
        instance.set(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // Calendar.MONTH counts from zero, so 1 is added here and for the default month below. For
        // example, MONTH 0 becomes month 1.
        today = new CalendarDay(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH), instance.getTimeInMillis() / 1000);
        CalendarCacheUtil.getInstance().setSelectedDay(today);
        calendar.setDefaultDate(new CalendarMonth(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1));
    }



    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_salon_history;
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    public void onLoadInfo() {
        calendar.notifyDataChanged();
    }


    /**
     * The cache holds only days that have at least one record, because the history presenter skips
     * days with empty lists. A null result therefore means "nothing recorded" and shows the
     * make-up panel.
     */
    private void onSelectDay(CalendarDay day) {
        CalendarDay cacheDay = CalendarCacheUtil.getInstance().getCacheDay(day);
        if(cacheDay!=null){
            salonLayout.setData(cacheDay.getSalonList());
            ll_complate.setVisibility(View.VISIBLE);
            ll_repair.setVisibility(View.GONE);
        }else{
            salonLayout.setData(null);
            ll_complate.setVisibility(View.GONE);
            ll_repair.setVisibility(View.VISIBLE);

            // Both values are start-of-day seconds, so equal means the same day. A later value is
            // a future day, which stays disabled. Only a strictly earlier day enables the button.
            if(today.getDayAt()==day.getDayAt()){
                setBtnTips(false,"当日请去接龙打卡或发起接龙打卡");
            }else{
                if(today.getDayAt()<day.getDayAt()){
                    setBtnTips(false,"无法穿越时空记录未来哦～");
                }else{
                    setBtnTips(true ,"可补卡～");
                }
            }
        }
    }


    private void setBtnTips(boolean enabled,String text) {
        btn_commit.setEnabled(enabled);
        if(enabled){
            btn_commit.setTextColor(ResourceUtils.getColor(R.color.white));
        }else{
            btn_commit.setTextColor(ResourceUtils.getColor(R.color.D10));
        }
        tv_repair_tips.setText(text+"");
    }

    /**
     * Posted by RepairSalonPresenter after a successful make-up. Passing true requests just this
     * month and overwrites its cached entry even though it is already present.
     */
    public void onEventMainThread(EventRepairSalonSuccess event) {
        CalendarDay day = event.getDay();
        CalendarMonth month=new CalendarMonth(day.getYear(),day.getMonth());

        mPresenter.loadInfo(month,true);
    }
}
