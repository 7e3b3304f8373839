/*
 * Applies the same null and status checks as CpxBaseResponseDataFunc but unwraps the envelope to
 * getData(). When the status is OK the payload is not checked, so a null data field comes back as
 * null.
 */
package com.peldadex.framework.network.helper;

import com.peldadex.framework.network.constants.BaseStatusCode;
import com.peldadex.framework.network.exception.ApiException;
import com.peldadex.framework.network.response.CpxResponse;

import rx.functions.Func1;

/**
 * 将产生下列效果：
 * 1.成功时直接获取 T ；
 * 2.失败时直接获取 Throwable ，可以转为 ApiException 类型获取详情。
 */
public class CpxResponseFunc<T> implements Func1<CpxResponse<T>, T> {
    @Override
    public T call(CpxResponse<T> t) {
        if (t == null) {//服务器返回为空
            throw new ApiException(BaseStatusCode.LOCAL_RESPONSE_NULL);
        }
        if (t.getStatus() != BaseStatusCode.OK) {//服务器请求有误--提示异常信息
            throw new ApiException(t.getStatus(), t.getMsg(), "");
        }
        return t.getData();
    }
}
