/*
 * Shows three scroll wheels for year, month and day, built from fixed lists at construction:
 * 1900–2100, 01–12 and 01–31. fillView inflates the shared three-wheel layout, adds the 年/月/日
 * suffixes, selects the stored defaults and installs listeners. When the year or month wheel
 * stops, the day column is rebuilt with that month's length by getMonthDayList, and the previous
 * day position is kept or clamped to the new last day. The getters strip the suffixes from the
 * wheels' selected text and need fillView to have run first.
 */
package com.peldadex.ysrjlapp.widget.wheel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.peldadex.ysrjlapp.R;

import java.util.ArrayList;

public class DatePickerView extends LinearLayout {
	private static final int REFRESH_VIEW = 0x001;
	private int tempFirstIndex = -1;// 暂存的位置
	private int temTwoIndex = -1;// 暂存的位置
	/**
	 * Day position to restore after a year or month change; fillView sets it to the default day's
	 * index.
	 */
	private int temThreeIndex = 0;// 暂存的位置
	private ScrollerPickerView year, month, day;
	private OnSelectingListener onSelectingListener;
	private ArrayList<String> mFirstList = new ArrayList<String>();// 第一列数据
	private ArrayList<String> mSecondList = new ArrayList<String>();// 第二列数据
	private ArrayList<String> mThreeList = new ArrayList<String>();// 第三列数据
	/**
	 * Defaults must match list entries exactly, zero padding included; for example, a day given as
	 * "5" is not found, and "01" is selected instead.
	 */
	private String DEFUALT_First = "2000";
	private String DEFUALT_Two = "01";
	private String DEFUALT_Three = "01";
	private String firstSuffix = "年";
	private String secondSuffix = "月";
	private String threeSuffix = "日";

	public DatePickerView(Context context) {
		super(context);
		initData();
	}

	public DatePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
	}

	/**
	 * 日期相关处理
	 */
	private void initData() {
		// Gives 201 years, so the position of year y is y - 1900; for example, 2000 is at 100.
		for (int i = 1900; i < 2101; i++) {
			mFirstList.add(i + "");
		}
		// Zero-padded to two digits so that defaults such as "01" match by indexOf.
		for (int i = 1; i < 13; i++) {
			if (i < 10) {
				mSecondList.add("0" + i);
			} else {
				mSecondList.add(i + "");
			}
		}
		// The first day column always has 31 entries; it is cut to the month's length only once
		// the year or month wheel stops.
		for (int i = 1; i < 32; i++) {
			if (i < 10) {
				mThreeList.add("0" + i);
			} else {
				mThreeList.add(i + "");
			}
		}
	}

	/**
	 * 设置默认选中的年、月、日，为空则保持原值
	 */
	public void setData(String defaultYear, String defaultMonth, String defaultDay) {
		if (!TextUtils.isEmpty(defaultYear))
			DEFUALT_First = defaultYear;
		if (!TextUtils.isEmpty(defaultMonth))
			DEFUALT_Two = defaultMonth;
		if (!TextUtils.isEmpty(defaultDay))
			DEFUALT_Three = defaultDay;
		fillView();
	}

	private void fillView() {
		// year is null only before the first fillView, so later calls from setData reuse the
		// inflated children.
		if (year == null) {
			LayoutInflater.from(getContext()).inflate(R.layout.view_wheel_three_picker, this);
		}
		year = (ScrollerPickerView) findViewById(R.id.first);
		month = (ScrollerPickerView) findViewById(R.id.second);
		day = (ScrollerPickerView) findViewById(R.id.three);

		// The wheels show these suffixes; getMonthDayCount and the getters remove them again
		// before parsing or returning.
		year.setSuffix(firstSuffix);
		month.setSuffix(secondSuffix);
		day.setSuffix(threeSuffix);

		year.setData(mFirstList);
		int firstIndex = 0;

		try {
			firstIndex = mFirstList.indexOf(DEFUALT_First);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (firstIndex == -1) {
			firstIndex = 0;
		}
		year.setDefault(firstIndex);

		month.setData(mSecondList);

		int secondIndex = 0;
		try {
			secondIndex = mSecondList.indexOf(DEFUALT_Two);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (secondIndex == -1)
			secondIndex = 0;
		month.setDefault(secondIndex);

		day.setData(mThreeList);

		int threeIndex = 0;
		try {
			threeIndex = mThreeList.indexOf(DEFUALT_Three);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (threeIndex == -1)
			threeIndex = 0;
		day.setDefault(threeIndex);
		// Stored so that the first year or month change keeps the default day where the new month
		// allows it.
		temThreeIndex = threeIndex;

		year.setOnSelectListener(new ScrollerPickerView.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null)
					return;
				if (tempFirstIndex != id) {
					int lastDay = Integer.valueOf(year.getListSize());
					if (id > lastDay) {
						year.setDefault(lastDay - 1);
					}
				}
				tempFirstIndex = id;
				day.setData(getMonthDayList(year.getSelectedText(), month.getSelectedText()));
				int lastDay = Integer.valueOf(day.getListSize());
				// Clamps to the new last day; for example, with day 29 (position 28) selected and
				// the year moved so February has 28 days, position 27 ("28") is selected and
				// stored.
				if (temThreeIndex > lastDay - 1) {
					day.setDefault(lastDay - 1);
					temThreeIndex = lastDay - 1;
				} else {
					day.setDefault(temThreeIndex);
				}
			}

			@Override
			public void selecting(int id, String text) {
			}
		});

		month.setOnSelectListener(new ScrollerPickerView.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null)
					return;
				if (temTwoIndex != id) {
					int lastDay = Integer.valueOf(month.getListSize());
					if (id > lastDay) {
						month.setDefault(lastDay - 1);
					}
				}
				temTwoIndex = id;
				day.setData(getMonthDayList(year.getSelectedText(), month.getSelectedText()));
				int lastDay = Integer.valueOf(day.getListSize());
				// For example, with day 31 (position 30) selected and the month changed to April,
				// the list has 30 entries, so position 29 ("30") is selected and stored.
				if (temThreeIndex > lastDay - 1) {
					day.setDefault(lastDay - 1);
					temThreeIndex = lastDay - 1;
				} else {
					day.setDefault(temThreeIndex);
				}

			}

			@Override
			public void selecting(int id, String text) {

			}
		});
		day.setOnSelectListener(new ScrollerPickerView.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null)
					return;
				if (temThreeIndex != id) {
					int lastDay = Integer.valueOf(day.getListSize());
					if (id > lastDay) {
						day.setDefault(lastDay - 1);
					}
				}
				// Stored so later year or month changes try to restore this day.
				temThreeIndex = id;
			}

			@Override
			public void selecting(int id, String text) {

			}
		});
	}

	private ArrayList<String> getMonthDayList(String currentYear, String currentMonth) {
		ArrayList<String> list = new ArrayList<String>();
		// Builds "01" up to the month's last day, padded the same way as the initial day list.
		int maxNum = getMonthDayCount(currentYear, currentMonth);
		for (int i = 0; i < maxNum; i++) {
			if ((i + 1) < 10) {
				list.add("0" + (i + 1));
			} else {
				list.add((i + 1) + "");
			}
		}
		return list;
	}

	/**
	 * 计算当前月的一共有多少天
	 */
	private int getMonthDayCount(String currentYear, String currentMonth) {
		// Stays 28 for a month outside 1–12, since no case matches.
		int maxNum = 28;
		Integer year = Integer.valueOf(currentYear.replace("年", ""));
		Integer month = Integer.valueOf(currentMonth.replace("月", ""));
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			maxNum = 31;
			break;
		case 2:
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
				maxNum = 29;
			} else {
				maxNum = 28;
			}
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			maxNum = 30;
			break;
		}
		return maxNum;
	}

	/**
	 * Builds the wheels with the built-in defaults when the view is inflated from XML, before any
	 * setData call.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		fillView();
	}

	public String getYear() {
		// Only the year text is also trimmed of surrounding whitespace before its suffix is
		// removed.
		return year.getSelectedText().trim().replace("年", "");
	}

	public String getMonth() {
		return month.getSelectedText().replace("月", "");
	}

	public String getDay() {
		return day.getSelectedText().replace("日", "");
	}

	public interface OnSelectingListener {
		public void selected(boolean selected);
	}
}
