/*
 * Integer status codes: a response passes the response funcs only with status OK (0), while 600 to
 * 603 mark failures detected locally.
 */
package com.peldadex.framework.network.constants;

public class BaseStatusCode {
    public static final int OK = 0;
    /**
     * 请求超时
     */
    public static final int LOCAL_TIMEOUT = 600;
    /**
     * 无法连接
     */
    public static final int LOCAL_NOCONNECT = 601;
    /**
     * 未知错误
     */
    public static final int LOCAL_UNKNOW = 602;
    /**
     * 本地定义一个服务器返回值为空的错误异常
     */
    public static final int LOCAL_RESPONSE_NULL = 603;
}
