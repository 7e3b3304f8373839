package com.peldadex.framework.network.exception;

/**
 * Thrown inside the request chain for a non-OK answer or a local failure; carries the status, the
 * server message and the raw data of the answer.
 */
public class ApiException extends RuntimeException {

    private final int status;
    private final String msg;
    private final String data;

    public ApiException(int status) {
        this(status, null, null);
    }

    public ApiException(int status, String msg, String data) {
        super(msg == null ? "status " + status : msg);
        this.status = status;
        this.msg = msg;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
