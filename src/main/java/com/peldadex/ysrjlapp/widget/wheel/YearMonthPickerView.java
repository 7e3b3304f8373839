/*
 * A two-wheel year and month picker built on ScrollerPickerView. initData builds the fixed lists:
 * years 2000 to 2100 and months 01 to 12. fillView runs from onFinishInflate and again from
 * setData. It inflates the wheel layout once, gives each wheel its list and suffix, selects the
 * default entries and attaches end-of-scroll listeners. Those listeners keep the month wheel empty
 * while the last year entry is selected. getFirstStr and getSecondStr read the current choice with
 * the suffix characters stripped.
 */
package com.peldadex.ysrjlapp.widget.wheel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.peldadex.ysrjlapp.R;

import java.util.ArrayList;

public class YearMonthPickerView extends LinearLayout {
    private ScrollerPickerView firstPicker;
    private ScrollerPickerView twoPicker;
    /**
     * Last index reported by each wheel's endSelect. The value -1 means no scroll has finished
     * yet.
     */
    private int tempFirstIndex = -1;
    private int temTwoIndex = -1;
    private static final int REFRESH_VIEW = 0x001;
    private OnSelectingListener onSelectingListener;
    private ArrayList<String> mFirstList = new ArrayList<>();
    private ArrayList<String> mSecondList = new ArrayList<>();

    /**
     * Defaults are stored as strings and matched against list entries by indexOf. For example,
     * "2023" maps to index 23.
     */
    private String DEFUALT_First = "2023";
    private String DEFUALT_Two = "01";
    /**
     * Shown on the wheels. The getters remove these same characters from the selected text.
     */
    private String firstSuffix = "年";
    private String secondSuffix = "月";

    public YearMonthPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public YearMonthPickerView(Context context) {
        super(context);
        initData();
    }


    /**
     * Years 2000 through 2100 inclusive give 101 entries, so an entry's index is the year minus
     * 2000.
     */
    private void initData() {
        // 数据初始化

            for (int i = 2000; i < 2101; i++) {
                mFirstList.add(i+"");
            }
            for (int i = 1; i < 13; i++) {
                // Months are zero-padded to two digits, so 5 becomes "05" and 11 stays "11", which
                // matches defaults such as "01".
                if(i<10){
                    mSecondList.add("0"+i);
                }else {
                    mSecondList.add(i+"");
                }
            }
    }

    /**
     * A null or empty argument keeps the existing default. For example, setData("2024", "")
     * changes only the year before the wheels are refilled.
     */
    public void setData(String first,String second) {

        if (!TextUtils.isEmpty(first)) {
            DEFUALT_First = first;
        }
        if (!TextUtils.isEmpty(second)) {
            DEFUALT_Two = second;
        }
        fillView();
    }




 private void fillView() {
        // Inflates only on the first call, so repeated fillView calls do not attach the layout
        // twice. The lookups below rebind the same wheels.
        if (firstPicker == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_wheel_second_picker, this);
        }

        firstPicker = (ScrollerPickerView) findViewById(R.id.first);
        twoPicker = (ScrollerPickerView) findViewById(R.id.second);

     firstPicker.setSuffix(firstSuffix);
     twoPicker.setSuffix(secondSuffix);

        // 初始化年份数据
        firstPicker.setData(mFirstList);
        int defaultFirst;
        try {
            // indexOf returns -1 for a year string not in the list, and that value is passed to
            // setDefault as is.
            defaultFirst = mFirstList.indexOf(DEFUALT_First);
        } catch (Exception e) {
            defaultFirst = 0;
            e.printStackTrace();
        }
        firstPicker.setDefault(defaultFirst);


        // 初始化月份数据
        twoPicker.setData(mSecondList);
        int defaultSecond = 0;
        try {
            defaultSecond = mSecondList.indexOf(DEFUALT_Two);
        } catch (Exception e) {
            e.printStackTrace();
        }
        twoPicker.setDefault(defaultSecond);

        firstPicker.setOnSelectListener(new ScrollerPickerView.OnSelectListener() {

            @Override
            public void selecting(int id, String text) {

            }

            @Override
            public void endSelect(int id, String text) {
                if (text == null || text.equals(""))
                    return;
                // When the index changes and exceeds the wheel's list size, the wheel is moved
                // back to its last entry.
                if (tempFirstIndex != id) {
                    int currentFirst = Integer.valueOf(firstPicker.getListSize());

                    if(id>currentFirst ){
                        firstPicker.setDefault(currentFirst-1);
                    }
                }
                tempFirstIndex = id;
                // The last year entry (index 100) empties the month wheel. Any other year refills
                // the months and selects "01" only if the wheel was empty.
                if (tempFirstIndex == mFirstList.size() - 1) {
                    twoPicker.setData(new ArrayList<String>());
                    twoPicker.invalidate();
                } else {
                    if (twoPicker.getListSize() == 0) {
                        twoPicker.setData(mSecondList);
                        twoPicker.setDefault(0);
                        twoPicker.invalidate();
                    }
                }

            }
        });

        twoPicker.setOnSelectListener(new ScrollerPickerView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                if (text == null || text.equals(""))
                    return;
                if (temTwoIndex != id) {
                    // The month range is checked only while the year wheel has a non-empty
                    // selection.
                    String selectDivisionCode = firstPicker.getSelectedText();
                    if (null == selectDivisionCode || selectDivisionCode.equals("")) {
                        return;
                    } else {
                        int currentSecond = Integer.valueOf(twoPicker.getListSize());

                        if (id > currentSecond) {
                            twoPicker.setDefault(currentSecond - 1);
                        }
                    }
                }
                temTwoIndex = id;
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        fillView();
    }

    public String getFirstStr() {
        // Selecting the last year entry returns "". Otherwise the text is trimmed and any 年 is
        // removed.
        if (firstPicker.getSelected() != firstPicker.getListSize() - 1)
            return firstPicker.getSelectedText().trim().replace("年","");
        return "";
    }

    public String getSecondStr() {
        // Returns "" when the wheel reports -1. Otherwise it trims the text and removes 月, so
        // "03月" gives "03".
        if (twoPicker.getSelected() != -1)
            return twoPicker.getSelectedText().trim().replace("月","");

        return "";
    }



    public interface OnSelectingListener {

        void selected(boolean selected);

    }
}
