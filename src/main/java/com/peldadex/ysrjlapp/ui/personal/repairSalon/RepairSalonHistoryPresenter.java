/*
 * Loads check-in history by month for the history calendar and writes the results into the
 * CalendarCacheUtil singleton, where the activity reads them. loadInfo builds a list of month
 * request strings, sends it as one JSON array, and then processInfo turns each returned month into
 * cached CalendarDay entries and a cached CalendarMonth with its count. Once caching is done the
 * view is told to redraw. release clears the shared cache so that a later screen starts empty.
 */
package com.peldadex.ysrjlapp.ui.personal.repairSalon;

import com.alibaba.fastjson.JSON;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.ysrjlapp.bean.CalendarDay;
import com.peldadex.ysrjlapp.bean.CalendarMonth;
import com.peldadex.ysrjlapp.bean.chains.ChainsInfo;
import com.peldadex.ysrjlapp.bean.personal.RepairSalonDayInfo;
import com.peldadex.ysrjlapp.bean.personal.RepairSalonMonthInfo;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RepairSalonHistoryPresenter extends BasePresenter<IRepairSalonHistoryView>{
    /**
     * Window half-width around the requested month. A value of 1 gives offsets -1, 0 and +1, so
     * three months per browse.
     */
    private final  int COUNT=1;
    public RepairSalonHistoryPresenter(IRepairSalonHistoryView view) {
        super(view);
    }

    /**
     * The cache is a process-wide singleton, so it must be emptied here or stale months would be
     * reused later.
     */
    public void release(){
        super.release();
        CalendarCacheUtil.getInstance().clear();
    }

    public void loadInfo(CalendarMonth currentMonth,boolean isRefresh){
        List<String> list = new ArrayList<>();
        if(isRefresh){
            list.add(currentMonth.getRequestString());
        }else{
            // Browsing asks only for the months in the window that are not yet cached. A refresh
            // skips the window and asks for the given month alone.
            for (int i = -COUNT; i < COUNT+1; i++) {
                CalendarMonth info = CalendarUtil.getOffsetMonthInfo(currentMonth.getYear(), currentMonth.getMonth(), i);
                if(!CalendarCacheUtil.getInstance().hasMonth(info)||isRefresh){
                    list.add(info.getRequestString());
                }
            }
        }

        // Every month in the window is already cached, so no request is made and the view is not
        // notified.
        if(list.size()==0){
            return;
        }
        // The spinner appears only when the visible month itself is missing or being refreshed.
        // Neighbour months are fetched without it.
        if(isRefresh||!CalendarCacheUtil.getInstance().hasMonth(currentMonth)){
            showLoading();
        }

        ShellRetrofit.getInstance().getShellApi().getRepairSalonMonthListInfo(""+JSON.toJSONString(list))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<List<RepairSalonMonthInfo>>>() {
                    @Override
                    public void onError(ApiError error) {
                        hideLoading();
                    }

                    @Override
                    public void onResponse(CpxResponse<List<RepairSalonMonthInfo>> response) {
                        processInfo(response.getData(),isRefresh);
                        mView.onLoadInfo();
                        hideLoading();
                    }
                });
    }

    private void processInfo(List<RepairSalonMonthInfo> data,boolean isRefresh) {
        for (RepairSalonMonthInfo info : data) {
            // currentMonth is expected as year, dash, month. Integer.valueOf accepts a leading
            // zero, so "03" parses to 3.
            String[] split = info.getCurrentMonth().split("-");
            int year = Integer.valueOf(split[0]);
            int month = Integer.valueOf(split[1]);
            CalendarMonth calendarMonth = new CalendarMonth(year, month);
            // Browsing never overwrites a cached month. A refresh replaces it.
            if(CalendarCacheUtil.getInstance().hasMonth(calendarMonth)&&!isRefresh){
                continue;
            }
            int dayCount=0;

            List<RepairSalonDayInfo> dayInfoList = info.getList();
            // A month's list can hold entries for other months, so the day loop keeps only those
            // whose targetMonth matches currentMonth, ignoring case.
            for (RepairSalonDayInfo dayInfo : dayInfoList) {
                //本月任务
                if(!dayInfo.getTargetMonth().equalsIgnoreCase(info.getCurrentMonth())){
                    continue;
                }
                List<ChainsInfo> salonList = dayInfo.getSalonList();
                // Days without records are neither counted nor cached. The activity relies on this
                // to treat them as empty.
                if(salonList==null||salonList.size()==0){
                    continue;
                }

                dayCount++;

                int day=Integer.valueOf(dayInfo.getDayNum());
                CalendarDay calendarDay=new CalendarDay(year,month,day,dayInfo.getZeroAt());
                calendarDay.setSalonList(salonList);
                CalendarCacheUtil.getInstance().setDayCache(calendarDay);
            }
            // The month is cached even when dayCount is 0, so hasMonth turns true and the month is
            // not requested again while browsing.
            calendarMonth.setCheckInCount(dayCount);
            CalendarCacheUtil.getInstance().setMonthCache(calendarMonth);
        }
    }
}
