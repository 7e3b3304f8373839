/*
 * Network-layer error for undecodable data, with a parse-error category and message.
 */
package com.peldadex.ysrjlapp.network.error;

import com.peldadex.framework.network.exception.ApiError;

public class ParseError extends ApiError {

    public ParseError() {
        errorEnum = ErrorEnum.PARSEERROR;
        setMsg("数据解析错误");
    }
}
