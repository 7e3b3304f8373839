/*
 * Network-layer error for a failed location lookup, filed under the parse-error category.
 */
package com.peldadex.ysrjlapp.network.error;

import com.peldadex.framework.network.exception.ApiError;

public class LocationError extends ApiError {

    public LocationError() {
        errorEnum = ErrorEnum.PARSEERROR;
        setMsg("获取位置失败,请稍后重试");
    }
}
