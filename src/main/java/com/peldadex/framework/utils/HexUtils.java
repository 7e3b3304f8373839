package com.peldadex.framework.utils;

public class HexUtils {

    private static final char[] DIGITS_LOWER = "0123456789abcdef".toCharArray();
    private static final char[] DIGITS_UPPER = "0123456789ABCDEF".toCharArray();

    /**
     * Lower-case hex of the bytes; null gives null.
     */
    public static String encodeHexStr(byte[] data) {
        return encodeHexStr(data, false);
    }

    /**
     * Hex of the bytes, two chars per byte, upper-case when asked; null gives null.
     */
    public static String encodeHexStr(byte[] data, boolean upperCase) {
        if (data == null) {
            return null;
        }
        char[] digits = upperCase ? DIGITS_UPPER : DIGITS_LOWER;
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = digits[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = digits[data[i] & 0x0F];
        }
        return new String(out);
    }
}
