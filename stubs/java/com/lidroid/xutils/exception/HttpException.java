// Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException (xUtils 2 is served by no registry):
// the failure handed to RequestCallBack.onFailure, with the HTTP status code when there is one.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
