package com.peldadex.framework.utils;

import java.util.regex.Pattern;

public class RegularUtils {

    /** Mainland mobile number: 11 digits starting 13x-19x. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern INTEGER = Pattern.compile("^[-+]?\\d+$");
    /** Country code +86 / 0086 / 86 in front of an 11-digit mobile number. */
    private static final Pattern COUNTRY_CODE = Pattern.compile("^(\\+86|0086|86)(?=1\\d{10}$)");

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isMobileNumber(String number) {
        return isMobileNO(number);
    }

    public static boolean isIntegerNumber(String value) {
        return value != null && INTEGER.matcher(value).matches();
    }

    /**
     * Removes a leading country code from a mobile number, e.g. "+8613800000000" gives "13800000000".
     */
    public static String removeCC(String mobile) {
        if (mobile == null) {
            return null;
        }
        return COUNTRY_CODE.matcher(mobile).replaceFirst("");
    }
}
