/*
 * Binds one month's day cells for a grid. For TYPE_DAY entries, a day entry in CalendarCacheUtil
 * switches the cell to the filled background with a status icon and white text. Otherwise the cell
 * uses the normal background, with today's date in B1 and other dates in D24. A marker is shown
 * when the cell matches the selected day. Every other type is hidden with INVISIBLE, so it keeps
 * its place in the grid.
 */
package com.peldadex.ysrjlapp.ui.personal.repairSalon;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.CalendarDay;

import java.util.Calendar;

public class CalendarMonthDayAdapter extends CpxRecyclerViewAdapter<CalendarDay>
{

    //当前日期
    private CalendarDay today;

    public CalendarMonthDayAdapter(RecyclerView view) {
        super(view, R.layout.recycle_item_calendar_day_item);
        Calendar calendar = Calendar.getInstance();
        // Today is captured once when the adapter is built; Calendar months start at 0, hence the
        // +1, and the timestamp is in seconds.
        today = new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.getTimeInMillis() / 1000);
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, CalendarDay item) {
        if (item.getType() == CalendarDay.TYPE_DAY) {

            // Cells are recycled, so each branch sets every view's visibility and style again.
            helper.setVisibility(R.id.view_checked, View.VISIBLE);
            helper.setVisibility(R.id.ll_date,View.VISIBLE);

            //缓存
            CalendarDay caheItem = CalendarCacheUtil.getInstance().getCacheDay(item);

            //选中的日期
            CalendarDay selectedDay = CalendarCacheUtil.getInstance().getSelectedDay();

            //签到信息
            if (caheItem == null) {
                //没有签到

                helper.setBackgroundRes(R.id.ll_date, R.drawable.shape_calendar_day_item_normal_bg);
                helper.setVisibility(R.id.iv_status, View.GONE);

                //日期颜色
                if (today.getYear() == item.getYear() && today.getMonth() == item.getMonth() && today.getDay() == item.getDay()) {
                    helper.setTextColorRes(R.id.tv_date, R.color.B1);
                } else {
                    helper.setTextColorRes(R.id.tv_date, R.color.D24);
                }
            }else {
                //签到了
                helper.setBackgroundRes(R.id.ll_date, R.drawable.shape_calendar_day_item_fill_bg);
                helper.setVisibility(R.id.iv_status, View.VISIBLE);

                helper.setTextColorRes(R.id.tv_date, R.color.white);
            }

            //选中
            if (selectedDay == null) {
                helper.setVisibility(R.id.view_checked, View.INVISIBLE);
            } else {
                // Dates are compared by year, month and day, so a selected day taken from another
                // month object still matches.
                if (selectedDay.getYear() == item.getYear() && selectedDay.getMonth() == item.getMonth() && selectedDay.getDay() == item.getDay()) {
                    helper.setVisibility(R.id.view_checked, View.VISIBLE);
                } else {
                    helper.setVisibility(R.id.view_checked, View.INVISIBLE);
                }
            }


            helper.setText(R.id.tv_date, "" + item.getFormatedDay());
        }else {
            // INVISIBLE rather than GONE keeps the filler cell's space, so the real days stay
            // under the right weekday columns.
            helper.setVisibility(R.id.view_checked, View.INVISIBLE);
            helper.setVisibility(R.id.ll_date,View.INVISIBLE);
        }
    }
}
