// Stand-in for xUtils 2's com.lidroid.xutils.http.callback.RequestCallBack (not served by any registry):
// the callbacks of one request; HttpUtils calls them on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    public void onStart() {
    }

    public void onCancelled() {
    }

    /** total and current are byte counts; isUploading tells an upload (request body) from a download. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
