/*
 * Month calendar widget: a header with previous and next buttons, a year-month label that opens a
 * picker, a count label, and a ViewPager2 whose pages are months from CalendarMonthAdapter. Each
 * page change stores the pager index in the adapter, then updates the label, the count, the
 * listener's onSelectMonth and the pager height. Once scrolling settles, the first real day of the
 * month becomes the selection in CalendarCacheUtil and is reported through onCheckedDay.
 * setDefaultDate must be called before the pages are used, because the adapter returns null months
 * until it has a base month.
 */
package com.peldadex.ysrjlapp.ui.personal.repairSalon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.CalendarDay;
import com.peldadex.ysrjlapp.bean.CalendarMonth;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.widget.wheel.WheelYearMonthPickerDialog;

import java.util.List;

public class CalendarLayout extends LinearLayout {

    private FrameLayout fl_pre;
    private TextView tv_current_date;
    private TextView tv_salon_count;
    private FrameLayout fl_next;
    private ViewPager2 view_pager;

    private CalendarMonthAdapter monthAdapter;
    private boolean first = true;

    private CalendarListener listener;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_layout_calendar_layout, this);

        fl_pre = findViewById(R.id.fl_pre);
        tv_current_date = findViewById(R.id.tv_current_date);
        tv_salon_count = findViewById(R.id.tv_salon_count);
        fl_next = findViewById(R.id.fl_next);
        view_pager = findViewById(R.id.view_pager);
        monthAdapter = new CalendarMonthAdapter(context);
        view_pager.setAdapter(monthAdapter);
        view_pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                DebugLog.d("onPageSelected:" + position);

                //获取刚刚进入的月份
                CalendarMonth enteredMonth = monthAdapter.getItem(position);
                // Null when no base month has been set yet.
                if (enteredMonth == null) {
                    return;
                }
                // The index is stored first because setCurrentDateStr and refreshHeight both read
                // the month at the adapter's current index.
                monthAdapter.setCurrentIndex(position);
                setCurrentDateStr(enteredMonth, true);
                refreshHeight();

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Waiting for the idle state means a swipe or an animated jump selects a day once,
                // in the month where the pager stops.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    refreshMonthSelect();
                }
            }
        });
        view_pager.setOffscreenPageLimit(1);

        setListener();
    }

    /**
     * 选中当前月份的第一个可选日期
     */
    private void refreshMonthSelect() {
        CalendarDay calendarDay = null;
        // getItem returns null when there is no base month, so this needs setDefaultDate to have
        // run.
        List<CalendarDay> dayList = monthAdapter.getItem(monthAdapter.getCurrentIndex()).getDayList();
        for (CalendarDay day : dayList) {
            // Only TYPE_DAY entries are real dates; other entries fill the grid around them.
            if (day.getType() == CalendarDay.TYPE_DAY) {
                calendarDay = day;
                break;
            }
        }
        if (calendarDay != null) {
            //更新缓存
            CalendarCacheUtil.getInstance().setSelectedDay(calendarDay);

            // The listener call and redraw are posted, so they run after the current callback has
            // returned.
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCheckedDay(CalendarCacheUtil.getInstance().getSelectedDay());
                    }
                    monthAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void refreshHeight() {
        List<CalendarDay> dayList = monthAdapter.getItem(monthAdapter.getCurrentIndex()).getDayList();
        // Rows are the day count divided by 7, rounded up: 35 entries give 5 rows, 36 give 6.
        int row = dayList.size() / 7;
        if (dayList.size() % 7 != 0) {
            row ++;
        }
        // The title height plus one day height per row is used directly as the pager height.
        int dp = (int) (ResourceUtils.getDimension(R.dimen.calendar_title_height) + ResourceUtils.getDimension(R.dimen.calendar_day_height) * row);
        int height = dp;
        ViewGroup.LayoutParams lp = view_pager.getLayoutParams();
        lp.height = height;
        view_pager.setLayoutParams(lp);
    }

    private void setListener() {
        fl_pre.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Moves one page back from the adapter's current index, animated;
                        // onPageSelected then updates the header.
                        view_pager.setCurrentItem(monthAdapter.getCurrentIndex() - 1, true);
                    }
                });

            }
        });

        fl_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {

                post(new Runnable() {
                    @Override
                    public void run() {
                        // Moves one page forward, the mirror of the previous button.
                        view_pager.setCurrentItem(monthAdapter.getCurrentIndex() + 1, true);
                    }
                });
            }
        });

        tv_current_date.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                CalendarMonth currentMonth = monthAdapter.getItem(monthAdapter.getCurrentIndex());
                if (currentMonth == null) {
                    return;
                }

                WheelYearMonthPickerDialog dialog = new WheelYearMonthPickerDialog(getContext());
                dialog.setData("" + currentMonth.getYear(), currentMonth.getFormatedMonth());
                dialog.setOnCommitListenter(new WheelYearMonthPickerDialog.CommitLisenter() {
                    @Override
                    public void setOnCommitListener(String year, String month) {
                        // The picker's strings are parsed as numbers, so a month of "03" becomes
                        // 3.
                        CalendarMonth cm = new CalendarMonth(Integer.valueOf(year), Integer.valueOf(month));
                        //选择同一个月，不刷新
                        CalendarMonth cm2 = monthAdapter.getItem(monthAdapter.getCurrentIndex());
                        // Picking the month already shown changes nothing.
                        if (cm2.getYear() == cm.getYear() && cm2.getMonth() == cm.getMonth()) {
                            return;
                        }
                        //修改基准日期
                        monthAdapter.setBaseMonth(cm);
                        //回到基准位置
                        view_pager.setCurrentItem(CalendarMonthAdapter.DEFAULT_INDEX, false);
                        // The following steps are called directly because jumping to an index the
                        // pager already shows does not raise onPageSelected.
                        monthAdapter.notifyDataSetChanged();
                        setCurrentDateStr(cm, true);
                        refreshHeight();
                        refreshMonthSelect();
                    }
                });
                dialog.show();
            }
        });


        //日期点击监听
        monthAdapter.setDayChceckListener(new CalendarMonthAdapter.DayCheckListener() {
            @Override
            public void onCheckedDay(CalendarDay day) {
                if (listener != null) {
                    listener.onCheckedDay(day);
                }
            }
        });
    }

    private void setCurrentDateStr(CalendarMonth currentMonth, boolean doEvent) {
        setCheckInCount();
        // For example, year 2024 and month 3 show "2024年3月", with the month not padded.
        tv_current_date.setText(currentMonth.getYear() + "年" + currentMonth.getMonth() + "月");

        // setDefaultDate passes false, so the initial setup does not fire onSelectMonth.
        if (listener != null && doEvent) {
            listener.onSelectMonth(currentMonth);
        }

    }

    private void setCheckInCount() {
        // The count comes from the month stored in CalendarCacheUtil, not from the adapter's
        // month; with no stored month it shows "0".
        CalendarMonth cacheMonth = CalendarCacheUtil.getInstance().getCacheMonth(monthAdapter.getItem(monthAdapter.getCurrentIndex()));
        if (cacheMonth == null) {
            tv_salon_count.setText("0");
        } else {
            tv_salon_count.setText("" + cacheMonth.getCheckInCount());
        }
    }

    /**
     * Sets the month shown at the center index; unlike a picked month, it does not select a day or
     * fire onSelectMonth.
     */
    public void setDefaultDate(CalendarMonth defaultDate) {
        monthAdapter.setBaseMonth(defaultDate);
        view_pager.setCurrentItem(CalendarMonthAdapter.DEFAULT_INDEX, false);
        monthAdapter.notifyDataSetChanged();
        setCurrentDateStr(defaultDate, false);
        refreshHeight();
    }

    /**
     * Call this after CalendarCacheUtil has been updated; it redraws the pages, refreshes the
     * count and sends the selected day again so the listener can refresh its details.
     */
    public void notifyDataChanged() {
        monthAdapter.notifyDataSetChanged();
        setCheckInCount();

        //刷新详情
        CalendarDay selectedDay = CalendarCacheUtil.getInstance().getSelectedDay();
        if (listener != null && selectedDay != null) {
            listener.onCheckedDay(selectedDay);
        }
    }

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    public interface CalendarListener {
        void onSelectMonth(CalendarMonth month);
        void onCheckedDay(CalendarDay day);
    }
}
