/*
 * Extends the framework's status-code set with this app's server codes and adds helpers that put
 * an ApiError into one of two groups: local network failures, or the global codes for token and
 * forced-update errors.
 */
package com.peldadex.ysrjlapp.network.api;

import com.peldadex.framework.network.constants.BaseStatusCode;
import com.peldadex.framework.network.exception.ApiError;

public class ShellStatusCode extends BaseStatusCode {

    public static final int BIZ_ERROR_TOKEN_INVALID = 10006;
    public static final int BIZ_ERROR_TOKEN_KICK = 10006;

    public static final int TEMP_ORDER_NOT_FOUND = 10026;

    public static final int BIZ_ERROR_FORCE_UPDATE = 190000;

    public static final int VIP_LIMIT = 91112;
    public static final int ON_SITE_ADDRESS_OUT_OF_BOUNDS = 80042; // 地址超出范围

    public static final int USER_ORDER_LIMIT = 66732; // 用户超过下单限制

    /**
     * Reads the status from the ApiError and passes it to the int overload, so both forms give the
     * same answer.
     */
    public static boolean isGlobalStatusCode(ApiError e) {
        return isGlobalStatusCode(e.getStatus());
    }

    // 600-603 为网络层错误码
    public static boolean isNetworkCode(ApiError exception) {
        // Checks the four local codes inherited from BaseStatusCode, and every other status,
        // including all server codes, returns false.
        if (exception.getStatus() == LOCAL_UNKNOW
                || exception.getStatus() == LOCAL_NOCONNECT
                || exception.getStatus() == LOCAL_RESPONSE_NULL
                || exception.getStatus() == LOCAL_TIMEOUT)
            return true;

        return false;
    }

    public static boolean isGlobalStatusCode(int code) {
        // Both token constants hold 10006, so this returns true for exactly two values: 10006 and
        // 190000.
        return code == BIZ_ERROR_TOKEN_INVALID || code == BIZ_ERROR_TOKEN_KICK || code == BIZ_ERROR_FORCE_UPDATE;
    }
}
