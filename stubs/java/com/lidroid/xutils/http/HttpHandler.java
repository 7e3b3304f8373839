// Stand-in for xUtils 2's com.lidroid.xutils.http.HttpHandler (not served by any registry): one running request
// (an OkHttp call on HttpUtils' pool); its state, cancel(), and the hand-over of every callback to the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class HttpHandler<T> implements Runnable {

    public enum State { WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS }

    /** The request itself, run on the worker thread; returns the result or throws. */
    public interface Work<T> {
        T run(HttpHandler<T> handler) throws IOException, HttpException;
    }

    private static final long LOADING_INTERVAL_MS = 200;

    private final RequestCallBack<T> callBack;
    private final Work<T> work;
    private volatile State state = State.WAITING;
    private volatile boolean cancelled;
    private volatile Call call;
    private volatile boolean done;
    private long lastLoading;

    public HttpHandler(RequestCallBack<T> callBack, Work<T> work) {
        this.callBack = callBack;
        this.work = work;
    }

    public State getState() {
        return state;
    }

    public boolean isCancelled() {
        return cancelled || state == State.CANCELLED;
    }

    public void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    /** Runs the call, unless cancel() came first, and returns its response. */
    public Response execute(Call c) throws IOException {
        call = c;
        if (cancelled) {
            c.cancel();
        }
        return c.execute();
    }

    /** Throws when the request was cancelled meanwhile, so the work stops at its next chunk. */
    public void checkCancelled() throws IOException {
        if (cancelled) {
            throw new IOException("cancelled");
        }
    }

    /** Reports progress, at most every LOADING_INTERVAL_MS unless forced (the last chunk). */
    public void loading(final long total, final long current, final boolean isUploading, boolean force) {
        long now = SystemClock.uptimeMillis();
        if (!force && now - lastLoading < LOADING_INTERVAL_MS) {
            return;
        }
        lastLoading = now;
        post(() -> {
            if (!done && !cancelled) {
                state = State.LOADING;
                callBack.onLoading(total, current, isUploading);
            }
        });
    }

    @Override
    public void run() {
        if (cancelled) {
            finishCancelled();
            return;
        }
        post(() -> {
            if (!cancelled) {
                state = State.STARTED;
                callBack.onStart();
            }
        });
        try {
            final T result = work.run(this);
            if (cancelled) {
                finishCancelled();
                return;
            }
            post(() -> {
                done = true;
                state = State.SUCCESS;
                callBack.onSuccess(new ResponseInfo<>(result));
            });
        } catch (IOException | HttpException | RuntimeException e) {
            if (cancelled) {
                finishCancelled();
                return;
            }
            final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
            post(() -> {
                done = true;
                state = State.FAILURE;
                callBack.onFailure(error, error.getMessage());
            });
        }
    }

    private void finishCancelled() {
        post(() -> {
            done = true;
            state = State.CANCELLED;
            callBack.onCancelled();
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
