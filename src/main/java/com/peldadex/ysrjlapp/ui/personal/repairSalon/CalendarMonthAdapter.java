/*
 * Supplies ViewPager2 with 4000 month pages centered on index 2000, which shows baseMonth. Page p
 * shows the month offset by p minus 2000; months come from CalendarUtil and are kept in
 * calendarCache under a "year#month" key. Each page holds a 7-column grid driven by
 * CalendarMonthDayAdapter. Day taps from every grid arrive at onRvItemClick, which stores the
 * selection in CalendarCacheUtil, redraws all pages and notifies the listener.
 */
package com.peldadex.ysrjlapp.ui.personal.repairSalon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.CalendarDay;
import com.peldadex.ysrjlapp.bean.CalendarMonth;
import com.peldadex.ysrjlapp.ui.common.FullyGridLayoutManager;

import java.util.HashMap;
import java.util.List;

public class CalendarMonthAdapter extends RecyclerView.Adapter<CalendarMonthAdapter.MonthHolder> implements CpxOnRvItemClickListener {

    /**
     * Index 2000 shows the base month, leaving 2000 pages (about 166 years) on each side.
     */
    public final static int DEFAULT_INDEX = 2000;
    public final static int MAX_INDEX = 4000;
    /**
     * Changes only through setCurrentIndex; CalendarLayout sets it from onPageSelected.
     */
    private int currentIndex = DEFAULT_INDEX;

    private LayoutInflater layoutInflater;
    private HashMap<String, CalendarMonth> calendarCache = new HashMap<>();
    private CalendarMonth baseMonth;
    private DayCheckListener listener;

    public CalendarMonthAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MonthHolder monthHolder = new MonthHolder(layoutInflater.inflate(R.layout.recycle_item_calendar_month_item, parent, false));
        // All pages share this adapter as their click listener, so a click is matched against the
        // month at currentIndex, not the page it came from.
        monthHolder.mAdapter.setOnRvItemClickListener(this);
        return monthHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MonthHolder holder, int position) {

        // Without a base month the holder keeps whatever days it last had.
        if (baseMonth == null) {
            return;
        }

        CalendarMonth item = getItem(position);
        DebugLog.d("onBindViewHolder:" + position);
        holder.mAdapter.setDatas(item.getDayList());
    }

    public void setBaseMonth(CalendarMonth c) {
        // Does not notify; callers follow it with notifyDataSetChanged. calendarCache stays valid
        // because its keys are absolute months.
        baseMonth = c;
    }

    public CalendarMonth getItem(int position) {
        if (baseMonth == null) {
            return null;
        }

        //偏移后的月份
        CalendarMonth offSetMonthInfo = CalendarUtil.getOffsetMonthInfo(baseMonth.getYear(), baseMonth.getMonth(), position - DEFAULT_INDEX);
        String key = getCacheKey(offSetMonthInfo);

        if (calendarCache.containsKey(key)) {
            return calendarCache.get(key);
        }

        CalendarMonth monthInfo = CalendarUtil.getMonthInfo(offSetMonthInfo.getYear(), offSetMonthInfo.getMonth());

        // Stored under the key of the month CalendarUtil returned, so later calls for that month
        // skip CalendarUtil.
        calendarCache.put(getCacheKey(monthInfo), monthInfo);
        return monthInfo;
    }

    private String getCacheKey(CalendarMonth monthInfo) {
        return monthInfo.getYear() + "#" + monthInfo.getMonth();
    }

    @Override
    public int getItemCount() {
        return MAX_INDEX;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /**
     * 刷新当前月份
     */
    public void notifyCurrentMonthRefresh() {
        notifyItemChanged(getCurrentIndex());
    }

    /**
     * 选中时间事件处理
     */
    @Override
    public void onRvItemClick(ViewParent parentView, View view, int position) {

        CalendarMonth item = getItem(getCurrentIndex());
        if (item == null) {
            return;
        }

        List<CalendarDay> dayList = item.getDayList();
        if (dayList == null || dayList.size() == 0) {
            return;
        }
        // The position is taken as an index into the current month's day list.
        CalendarDay calendarDay = dayList.get(position);
        // Filler cells cannot be selected.
        if (calendarDay == null || calendarDay.getType() == CalendarDay.TYPE_EMPTY) {
            return;
        }

        CalendarCacheUtil.getInstance().setSelectedDay(calendarDay);
        //刷新所有日期
        notifyDataSetChanged();
        //通知日期选中
        if (listener != null) {
            listener.onCheckedDay(calendarDay);
        }
    }

    public void setDayChceckListener(DayCheckListener listener) {
        this.listener = listener;
    }

    public interface DayCheckListener {
        void onCheckedDay(CalendarDay checkedDay);
    }

    public class MonthHolder extends RecyclerView.ViewHolder {
        RecyclerView rv;

        CalendarMonthDayAdapter mAdapter;

        public MonthHolder(@NonNull View itemView) {
            super(itemView);

            rv = itemView.findViewById(R.id.rv);
            // Seven columns, so each row of the day list is one week.
            FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(itemView.getContext(), 7);
            rv.setLayoutManager(gridLayoutManager);
            mAdapter = new CalendarMonthDayAdapter(rv);
            rv.setAdapter(mAdapter);
        }
    }
}
