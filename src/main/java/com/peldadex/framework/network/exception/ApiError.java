package com.peldadex.framework.network.exception;

import java.io.Serializable;

/**
 * An error as the views receive it: the kind of failure, the status (server code or a local 6xx
 * code), the message to show and the raw data of the answer.
 */
public class ApiError implements Serializable {

    public enum ErrorEnum {
        PARSEERROR, NETWORKERROR, TIMEOUTERROR, NOCONNECTIONERROR, AUTHFAILUREERROR, SERVERERROR, REQUESTERROR
    }

    public ErrorEnum errorEnum;
    public int status;
    public String msg;
    public String data;

    public ApiError() {
    }

    public ApiError(int status, String msg) {
        this(status, msg, null);
    }

    public ApiError(int status, String msg, String data) {
        this.status = status;
        this.msg = msg;
        this.data = data;
    }

    public ApiError(ErrorEnum errorEnum, int status, String msg) {
        this(status, msg, null);
        this.errorEnum = errorEnum;
    }

    public ErrorEnum getErrorEnum() {
        return errorEnum;
    }

    public void setErrorEnum(ErrorEnum errorEnum) {
        this.errorEnum = errorEnum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ApiError{" + errorEnum + ", status=" + status + ", msg=" + msg + "}";
    }
}
