/*
 * Checks a server response envelope and passes it on whole when its status equals
 * BaseStatusCode.OK. A null envelope throws ApiException with LOCAL_RESPONSE_NULL; any other
 * status throws ApiException with that status, the server message and an empty string.
 */
package com.peldadex.framework.network.helper;

import com.peldadex.framework.network.constants.BaseStatusCode;
import com.peldadex.framework.network.exception.ApiException;
import com.peldadex.framework.network.response.CpxResponse;

import rx.functions.Func1;

/**
 * 给 CpxResponse<T> 类型用的 Func
 */
public class CpxBaseResponseDataFunc<T> implements Func1<CpxResponse<T>, CpxResponse<T>> {
    @Override
    public CpxResponse<T> call(CpxResponse<T> baseResponse) {
        if (baseResponse == null) {
            throw new ApiException(BaseStatusCode.LOCAL_RESPONSE_NULL);
        }
        if (baseResponse.getStatus() != BaseStatusCode.OK) {//服务器请求有误--提示异常信息
            throw new ApiException(baseResponse.getStatus(), baseResponse.getMsg(), "");
        }
        return baseResponse;
    }
}
