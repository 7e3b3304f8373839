/*
 * Generic answer envelope that fastjson fills; data is parsed as T. A missing code leaves status
 * at 0.
 */
package com.peldadex.framework.network.response;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Answer envelope {code, msg, data}; the JSON "code" is read as the status.
 */
public class CpxResponse<T> implements Serializable {

    /**
     * The JSON key "code" maps onto this field, so getStatus and setStatus read and write "code".
     */
    @JSONField(name = "code")
    private int status;
    @JSONField(name = "msg")
    private String msg;
    @JSONField(name = "data")
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
