/*
 * Maps any request failure to an ApiError, trying its cases from the most specific to the most
 * general. A server ApiException keeps its own fields. The null-response status, timeouts,
 * connection failures, HTTP errors, parse errors and other IOExceptions each get a fixed kind,
 * code and message. Anything else falls through to an unknown error.
 */
package com.peldadex.ysrjlapp.network;

import com.alibaba.fastjson.JSONException;
import com.peldadex.framework.network.constants.BaseStatusCode;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.exception.ApiError.ErrorEnum;
import com.peldadex.framework.network.exception.ApiException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns whatever ended a request into the ApiError that the views show: a server answer keeps its code, message and
 * data; local failures get the 6xx codes of BaseStatusCode.
 */
public class ExceptionHandler {

    public static ApiError handleException(Throwable e) {
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            int status = apiException.getStatus();
            // An empty body shows up as an ApiException with this local status, and it is reported
            // as a server error.
            if (status == BaseStatusCode.LOCAL_RESPONSE_NULL) {
                return new ApiError(ErrorEnum.SERVERERROR, status, "服务器返回数据为空");
            }
            // A server answer with an error status keeps its code, message and data. Only the kind
            // is set.
            ApiError error = new ApiError(status, apiException.getMsg(), apiException.getData());
            error.setErrorEnum(ErrorEnum.REQUESTERROR);
            return error;
        }
        // SocketTimeoutException, ConnectException and UnknownHostException are all IOExceptions.
        // They must be tested before the IOException case at the end, or they would be reported as
        // generic network errors.
        if (e instanceof SocketTimeoutException) {
            return new ApiError(ErrorEnum.TIMEOUTERROR, BaseStatusCode.LOCAL_TIMEOUT, "请求超时,请稍后重试");
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ApiError(ErrorEnum.NOCONNECTIONERROR, BaseStatusCode.LOCAL_NOCONNECT, "网络连接失败,请检查网络后重试");
        }
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            // For example, 401 or 403 gives AUTHFAILUREERROR, and 500 gives SERVERERROR with the
            // message "服务器错误(500)". The HTTP code shows only in the message, and the status is
            // always LOCAL_UNKNOW.
            ErrorEnum kind = code == 401 || code == 403 ? ErrorEnum.AUTHFAILUREERROR : ErrorEnum.SERVERERROR;
            return new ApiError(kind, BaseStatusCode.LOCAL_UNKNOW, "服务器错误(" + code + ")");
        }
        // Covers fastjson failures and wrong field types met while converting a body.
        if (e instanceof JSONException || e instanceof ClassCastException) {
            return new ApiError(ErrorEnum.PARSEERROR, BaseStatusCode.LOCAL_UNKNOW, "数据解析错误");
        }
        if (e instanceof java.io.IOException) {
            return new ApiError(ErrorEnum.NETWORKERROR, BaseStatusCode.LOCAL_NOCONNECT, "网络异常,请检查网络后重试");
        }
        return new ApiError(ErrorEnum.NETWORKERROR, BaseStatusCode.LOCAL_UNKNOW, "未知错误");
    }
}
