/*
 * Process-wide singleton holding one date value for the chains screens and formatting it as month
 * and day in the default locale; the value is 0 until setDate runs.
 */
package com.peldadex.ysrjlapp.ui.chains;

import com.peldadex.ysrjlapp.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * description : 计算日期缓存
 */
public class ChainsFragmentDateCache {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.getDefault());
    private long date = 0;
    private static ChainsFragmentDateCache instance = new ChainsFragmentDateCache();

    private ChainsFragmentDateCache() {

    }

    public static ChainsFragmentDateCache getInstance() {
        return instance;
    }


    public String getFormatDate() {
        // Formats on every call, so a later setDate shows at once.
        return DateUtils.formatDate(DateUtils.timestampToDate("" + date), dateFormat);
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
