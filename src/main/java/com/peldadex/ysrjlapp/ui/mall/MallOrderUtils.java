/*
 * Turns a mall order status code into its Chinese display label. Codes that are not one of the
 * four listed states return an empty string.
 */
package com.peldadex.ysrjlapp.ui.mall;

import com.peldadex.ysrjlapp.config.BusinessConstants;

public final class MallOrderUtils {

    private MallOrderUtils() {
        // Throwing here stops instances even through reflection; all members are static.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String getMallOrderStatusName(int status) {
        // The default branch also yields "", so callers always get a non-null string.
        String name = "";
        switch (status) {
            case BusinessConstants.MallOrderBusinessStatus.CANCEL:
                name = "已取消";
                break;
            case BusinessConstants.MallOrderBusinessStatus.WAIT_SEND:
                name = "待发货";
                break;
            case BusinessConstants.MallOrderBusinessStatus.WAIT_RECEIVE:
                name = "已发货";
                break;
            case BusinessConstants.MallOrderBusinessStatus.RECEIVED:
                name = "已收货";
                break;

            default:
                name = "";
                break;
        }
        return name;
    }



}
