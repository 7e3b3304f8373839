/*
 * Key strings for reading a server response envelope: the status code, the message text and the
 * payload.
 */
package com.peldadex.framework.network.constants;

public class Constants {
    /**
     * 请求返回数据状态码字段名 code
     */
    public static final String RESPONSE_STATUS_CODE_FILED = "code";
    /**
     * 请求返回数据信息字段名 msg
     */
    public static final String RESPONSE_STATUS_MSG_FILED = "msg";
    /**
     * 请求返回数据结果字段名 data
     */
    public static final String RESPONSE_DATA_FILED = "data";
}
