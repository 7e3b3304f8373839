/*
 * Static string helpers with no shared state: padding, joining, truncating, case-free search,
 * BigDecimal parsing and formatting, resource lookup through ResourceUtils, and cleanup of phone
 * numbers and BOM-prefixed text. Many treat null and empty input alike and return an empty string
 * or zero instead of throwing, but sub, validateCount and subZeroAndDot do not guard their input.
 * Several methods build on one another: compareZero parses through strToBigDecimal, formatMobile
 * strips separators with replaceEscapeSeq first, and generateId hashes with MD5Utils.
 */
package com.peldadex.framework.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 主要作用： 字符串处理工具类
 */
public class FStringUtils {

    public final static String EMPTY = "";
    public final static char SPACE = 12;
    public final static char DOT_HAO = ',';// 逗号
    public final static char DUN_HAO = '、';// 顿号

    /**
     * 获取时间文本
     *
     * @param params 格式化的数字
     * @return
     */
    public static String formatTime(long params) {
        // Pads 0 to 9 to two digits, so 5 gives "05" and 12 gives "12".
        if (params < 10) {
            return "0" + params;
        }
        return "" + params;
    }

    /**
     * 使用给定的标记串联数组中的元素
     *
     * @param array     数组，其元素应被串联起来
     * @param separator 元素之间使用的分隔符的数组
     * @return
     */
    public static String join(Object[] array, char separator) {
        // A null array gives an empty string here, while the ranged overload below returns null
        // for it.
        if (array == null) {
            return EMPTY;
        }
        return join(array, separator, 0, array.length);
    }

    /**
     * 使用给定的标记串联数组中的元素
     *
     * @param array      数组，其元素应被串联起来
     * @param separator  元素之间使用的分隔符的数组
     * @param startIndex 开始索引
     * @param endIndex   结束索引
     * @return
     */
    public static String join(Object[] array, char separator, int startIndex, int endIndex) {
        if (array == null) {
            return null;
        }
        // An empty or reversed range returns "" before any buffer is made; otherwise the capacity
        // guesses 16 chars per element.
        int bufSize = (endIndex - startIndex);
        if (bufSize <= 0) {
            return EMPTY;
        }
        bufSize *= 16;
        StringBuilder buf = new StringBuilder(bufSize);
        for (int i = startIndex; i < endIndex; i++) {
            // The separator goes before every element except the first, and a null element adds
            // nothing, so {"a", null, "b"} with ',' gives "a,,b".
            if (i > startIndex) {
                buf.append(separator);
            }
            if (array[i] != null) {
                buf.append(array[i]);
            }
        }
        return buf.toString();
    }

    /**
     * 字符串截取
     *
     * @param params         待截取的字符串
     * @param wantSubIdxLast 需要截取到第几位
     * @return
     */
    public static String subString(String params, int wantSubIdxLast) {
        if (TextUtils.isEmpty(params)) {
            return "";
        }
        // wantSubIdxLast is a character count: "abcdef" with 3 gives "abc", and a string no longer
        // than it is returned as is.
        if (params.length() <= wantSubIdxLast) {
            return params;
        }
        return params.substring(0, wantSubIdxLast);
    }

    /**
     * 字符串截取(超过部分，加省略号)
     *
     * @param params         待截取的字符串
     * @param wantSubIdxLast 需要截取到第几位
     * @return
     */
    public static String subStringWithSuffix(String params, int wantSubIdxLast) {
        if (TextUtils.isEmpty(params)) {
            return "";
        }
        if (params.length() <= wantSubIdxLast) {
            return params;
        }
        // "..." is added only when text was cut, so "abcdef" with 3 gives "abc..." and "ab" stays
        // "ab".
        return params.substring(0, wantSubIdxLast) + "...";
    }

    /**
     * 字符包含(不区分大小写)
     *
     * @param orginStr 原始字符
     * @param targetStr  需求判断
     * @return
     */
    public static boolean ignoreCaseContains(String orginStr, String targetStr) {
        boolean isContains = false;
        // Two empty or null inputs match. A non-empty original never contains an empty target
        // here, unlike String.contains.
        if (TextUtils.isEmpty(orginStr) && TextUtils.isEmpty(targetStr)) {
            isContains = true;
        } else if (!TextUtils.isEmpty(orginStr) && !TextUtils.isEmpty(targetStr)
                && orginStr.toLowerCase().contains(targetStr.toLowerCase())) {
            isContains = true;
        }
        return isContains;
    }

    /**
     * 判断是否大于0(相当于 compareTo 接口)
     *
     * @param numStr
     * @return
     */
    public static int compareZero(String numStr) {
        // Empty or unparsable text compares as zero, because strToBigDecimal falls back to 0.
        BigDecimal num = strToBigDecimal(numStr);
        return num.compareTo(BigDecimal.ZERO);
    }

    /**
     * String转换为BigDecimal
     *
     * @param numStr
     * @return
     */
    public static BigDecimal strToBigDecimal(String numStr) {
        // Starts at 0 so that a NumberFormatException leaves the zero default. Null or empty input
        // is parsed as "0".
        BigDecimal num = new BigDecimal("0");
        if (TextUtils.isEmpty(numStr)) {
            numStr = "0";
        }
        try {
            num = new BigDecimal(numStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * 根据资源ID获取字符串
     *
     * @param resId
     * @param args
     * @return
     */
    public static String formatString(int resId, Object... args) {
        // The resource text is the format pattern, so its placeholders take args in order.
        String resString = ResourceUtils.getString(resId);
        return String.format(resString, args);
    }

    /**
     * 根据资源ID获取字符串, correctStr只允许为String类型
     *
     * @param resId
     * @param correctStr String.class
     * @return
     */
    public static String formatString(int resId, String correctStr) {
        String resString = ResourceUtils.getString(resId);
        // A null correctStr becomes "", so the placeholder never prints "null".
        return String.format(resString, TextUtils.isEmpty(correctStr) ? "" : correctStr);
    }

    /**
     * 格式手手机号
     *
     * @param mobile
     * @return
     */
    public static String formatMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return EMPTY;
        }
        // Hyphens, underscores and whitespace are removed before RegularUtils.removeCC gets the
        // number.
        String mobileReplace = FStringUtils.replaceEscapeSeq(mobile);
        return RegularUtils.removeCC(mobileReplace);
    }

    /**
     * 过滤转义字符串
     *
     * @param content 要过滤的字符串内容
     * @return 过滤后的字符串
     */
    public static String replaceEscapeSeq(String content) {
        // Matches hyphens, underscores and any whitespace. \s* also matches empty runs, which are
        // replaced with nothing, so "12-34 56" becomes "123456".
        String regex = "-|_|\\s*|\t|\r|\n";
        return content.replaceAll(regex, "");
    }

    /**
     * 过滤bom编码格式(有的文件前面会自带utf-8 bom编码)
     *
     * @param content 要过滤的字符串内容
     * @return 没有bom编码格式的内容
     */
    public static String removeBom(String content) {
        String filterBomStr = content;
        // Drops only one leading character, and only when it equals the BOM value checked here.
        // Null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(filterBomStr) && filterBomStr.charAt(0) == 65279) {
            filterBomStr = filterBomStr.substring(1);
        }
        return filterBomStr;
    }


    /**
     * 判断两个String 是否相等
     *
     * @param str1
     * @param str2
     * @return
     */
    public static boolean isSameString(String str1, String str2) {
        // Null counts as equal to the empty string, so (null, "") is true. Two non-null strings
        // are compared case-sensitively.
        if (str1 == null && str2 == null) {
            return true;
        } else if (str1 != null && str2 == null) {
            return TextUtils.isEmpty(str1);
        } else if (str1 == null && str2 != null) {
            return TextUtils.isEmpty(str2);
        } else {//都不为null
            return str1.equals(str2);
        }
    }

    /**
     * 过滤两端的空格
     *
     * @param content
     * @return
     */
    public static String trimString(String content) {
        // Null maps to "", so callers never get null back.
        if (TextUtils.isEmpty(content)) {
            return EMPTY;
        }
        return content.trim();
    }

    /**
     * 获取字符串
     *
     * @param resId
     * @return
     */
    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }

    /**
     * 去掉小数末尾多余的0和小数点
     *
     * @param value
     * @return
     */
    public static String subZeroAndDot(String value) {
        // Trims only when a dot appears after the first character: "1.500" gives "1.5", "2.00"
        // gives "2", and "100" keeps its zeros.
        if (value.indexOf(".") > 0) {
            value = value.replaceAll("0+?$", "");//去掉多余的0
            value = value.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return value;
    }


    /**
     * 返回一个百分数的固定格式
     *
     * @return
     */
    public static String getFormattedValue(Double value) {
        // Groups thousands and keeps two decimals rounded half up, so 12345.6 gives "12,345.60%".
        // The pattern has no percent sign, so the value is not multiplied by 100.
        DecimalFormat df1 = new DecimalFormat("###,###,##0.00");
        df1.setRoundingMode(RoundingMode.HALF_UP);
        return df1.format(value) + "%";
    }

    /**
     * 返回一个小数点后两位的固定格式
     *
     * @return
     */
    public static String getFormattedValue(BigDecimal value) {
        // Two decimals with no grouping. Null prints "0.00", and 2.345 becomes "2.35" because
        // BigDecimal keeps the exact value for HALF_UP.
        DecimalFormat df1 = new DecimalFormat("##0.00");
        df1.setRoundingMode(RoundingMode.HALF_UP);
        if (null == value) {
            value = new BigDecimal(0);
        }
        return df1.format(value);
    }

    /**
     * Joins the ids as compId + "p" + id and takes the uppercase MD5 hex of that. It then returns
     * that text's String.hashCode in decimal, a 32-bit value that can be negative.
     */
    public static String generateId(String compId, String id) {
        String strId = String.format("%sp%s", compId, id);
        strId = MD5Utils.md5(strId);
        int numId = strId.hashCode();
        return numId + "";
    }

    /**
     * 验证商品数量
     *
     * @param count
     * @return
     */
    public static boolean validateCount(String count) {
        // True means there is no usable count: empty text, or any value equal to zero such as
        // "0.00". Non-numeric text throws NumberFormatException.
        if (TextUtils.isEmpty(count)) {
            return true;
        }
        if (Double.parseDouble(count) == 0) {
            return true;
        }
        return false;
    }


    /**
     * 两个BigDecimal 类型数据相减
     */
    public static BigDecimal sub(String minuend, String subtrahend) {
        // Only null becomes "0"; empty or non-numeric text makes the BigDecimal constructor throw.
        minuend = minuend == null ? "0" : minuend;
        subtrahend = subtrahend == null ? "0" : subtrahend;
        return new BigDecimal(minuend).subtract(new BigDecimal(subtrahend));
    }

    /**
     * Returns the input unchanged, case kept, when it is exactly one Latin letter. Anything else,
     * such as longer strings or digits, gives "#".
     */
    public static String getFormatArticleInitial(String initial) {
        String result = "#";
        if (initial.toUpperCase().matches("[A-Z]")) {
            result = initial;
        }
        return result;
    }
}
