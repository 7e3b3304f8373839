/*
 * Links a page's activity and view to request handling. It keeps one lazily created loading dialog
 * and offers four RxJava Subscriber bases. The two Loading variants show the dialog when the
 * subscription starts and hide it on next, completion or error. DefaultSubscriber and
 * LoadingSubscriber turn each Throwable into an ApiError through ExceptionHandler. Global status
 * codes go to handleGlobalError, which shows the logout dialog or the forced-update dialog; other
 * errors reach the subclass's onError(ApiError). The two Thread variants hand items to onNext1 and
 * raise no error callback. release() drops the activity and view, unsubscribes and dismisses the
 * dialog.
 */
package com.peldadex.ysrjlapp.ui.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.network.ExceptionHandler;
import com.peldadex.ysrjlapp.network.api.ShellStatusCode;
import com.peldadex.ysrjlapp.ui.account.LoginActivity;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.utils.Utils;
import com.peldadex.ysrjlapp.widget.dialog.LoadingDialog;

import java.util.Collection;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;

/**
 * @类名: BasePresenter
 * @描述: Presenter基本类，处理页面基本流程逻辑
 */

public abstract class BasePresenter<T extends BaseView> {

    /*上下文*/
    protected FragmentActivity mActivity;
    /*显示View*/
    protected T mView;
    /*订阅*/
    protected Subscription mSubscription;
    /*加载Dialog*/
    protected LoadingDialog mLoadingDialog;

    /**
     * Takes the activity from view.getCpxActivity(), so view must be non-null here.
     */
    public BasePresenter(T view) {
        this(view.getCpxActivity(), view);
    }

    public BasePresenter(FragmentActivity activity, T view) {
        mActivity = activity;
        mView = view;
    }

    /**
     * 获取加载等待框
     */
    protected LoadingDialog getLoadingDialog() {
        // Made on first use and reused afterwards, so every showLoading overload configures and
        // shows the same instance.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mActivity);
        }
        return mLoadingDialog;
    }

    /**
     * 显示加载框
     */
    public void showLoading() {
        getLoadingDialog().show();
    }

    public void showLoading(@StringRes int loadingMsg) {
        getLoadingDialog().setTipsMessage(loadingMsg).show();
    }

    public void showLoading(String loadingMsg) {
        getLoadingDialog().setTipsMessage(loadingMsg).show();
    }

    public void showLoading(String loadingMsg, boolean isCancelable) {
        getLoadingDialog().setTipsMessage(loadingMsg).setCancelable(isCancelable).show();
    }

    public void updateLoadingMsg(String loadingMsg) {
        getLoadingDialog().updateTipsMessage(loadingMsg);
    }

    /**
     * 隐藏加载框
     */
    public void hideLoading() {
        // Does nothing if no showLoading call ever built the dialog, so it is fine to call before
        // any request, or twice.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        mActivity = null;
        mView = null;
        // Unsubscribing stops pending callbacks from touching the view, which has just been set to
        // null.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Dismisses any dialog still showing before the reference is dropped; the next
        // getLoadingDialog call would build a new one.
        hideLoading();
        mLoadingDialog = null;
    }

    /**
     * 结束页面
     */
    public void finishPage() {
        mActivity.finish();
        // The exit animation is set right after finish so that it replaces the default transition
        // for this close.
        mActivity.overridePendingTransition(R.anim.scale_big_in, R.anim.scale_small_out);
    }

    /**
     * 延迟finish
     *
     * @param millis 毫秒
     */
    public void delayFinish(int millis) {
        // Posted on the main looper, so the call may come from any thread; the finish runs millis
        // milliseconds later.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Guards against release() having nulled mActivity before the delay ran out.
                if (mActivity != null) {
                    mActivity.finish();
                }
            }
        }, millis);
    }

    /**
     * 回收单个对象
     *
     * @param object 要被回收的对象
     */
    protected void destroyObject(Object object) {
        if (object == null) {
            return;
        }

        // Destroyable is checked first, so an object that is also a Collection or Map only gets
        // destroy(). Objects of any other type are left alone.
        if (object instanceof Destroyable) {
            ((Destroyable) object).destroy();
        } else if (object instanceof Collection) {
            ((Collection<?>) object).clear();
        } else if (object instanceof Map) {
            ((Map<?, ?>) object).clear();
        } else if (object instanceof Subscription) {
            ((Subscription) object).unsubscribe();
        }
    }

    /**
     * 回收多个对象
     *
     * @param objects 要被回收的对象数组
     */
    protected void destroyObject(Object... objects) {
        // Null entries are skipped; each other entry goes to the single-object overload.
        for (Object object : objects) {
            if (object != null) {
                destroyObject(object);
            }
        }
    }

    /**
     * 默认的订阅者，不显示加载框
     */
    public abstract class DefaultSubscriber<E> extends rx.Subscriber<E> {

        protected DefaultSubscriber() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Once converted, global codes such as an invalid token never reach the subclass. The
            // else branch calls the abstract ApiError overload, not this method.
            ApiError error = ExceptionHandler.handleException(e);
            if (ShellStatusCode.isGlobalStatusCode(error)) {
                handleGlobalError(error);
            } else {
                onError(error);
            }
        }

        @Override
        public void onNext(E response) {
            onResponse(response);
        }

        /**
         * 请求响应
         *
         * @param response
         */
        public abstract void onResponse(E response);

        /**
         * 请求错误
         *
         * @param error
         */
        public abstract void onError(ApiError error);
    }

    /**
     * 带有加载框的订阅者
     */
    public abstract class LoadingSubscriber<E> extends Subscriber<E> {

        protected LoadingSubscriber() {
        }

        @Override
        public void onStart() {
            // The dialog opens as the subscription starts, before any item is emitted.
            showLoading();
        }

        @Override
        public void onCompleted() {
            hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            hideLoading();
            ApiError error = ExceptionHandler.handleException(e);
            if (ShellStatusCode.isGlobalStatusCode(error)) {
                handleGlobalError(error);
            } else {
                onError(error);
            }
        }

        @Override
        public void onNext(E response) {
            // Hides on each item, so a stream of several items hides it repeatedly, which is
            // harmless because the hide only dismisses.
            hideLoading();
            onResponse(response);
        }

        public abstract void onResponse(E response);

        public abstract void onError(ApiError error);
    }

    /**
     * 不显示加载框的订阅者，onNext交给onNext1处理，错误被忽略
     */
    protected abstract class ThreadSubscriber<E> extends Subscriber<E> {

        @Override
        public void onStart() {
        }

        @Override
        public void onCompleted() {
        }

        /**
         * Errors are dropped here: no dialog and no callback.
         */
        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(E t) {
            onNext1(t);
        }

        /**
         * 处理onNext
         *
         * @param t
         */
        public abstract void onNext1(E t);
    }

    /**
     * 显示加载框的订阅者，onNext交给onNext1处理，错误只隐藏加载框
     */
    protected abstract class ThreadLoadingSubscriber<E> extends Subscriber<E> {

        @Override
        public void onStart() {
            showLoading();
        }

        @Override
        public void onCompleted() {
            hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            // Only closes the dialog; the subclass gets no error callback.
            hideLoading();
        }

        @Override
        public void onNext(E t) {
            hideLoading();
            onNext1(t);
        }

        /**
         * 处理onNext
         *
         * @param t
         */
        public abstract void onNext1(E t);
    }

    /**
     * 处理全局状态码错误
     */
    private void handleGlobalError(ApiError error) {
        // Only the two codes below act; any other global status is ignored.
        final int status = error.getStatus();
        switch (status) {
            case ShellStatusCode.BIZ_ERROR_TOKEN_INVALID://退出登录，跳转到登录界面
                alertLogoutDialog(error.getMsg());
                break;
            case ShellStatusCode.BIZ_ERROR_FORCE_UPDATE://弹出更新框
                AppUtils.startUpdateDialog();
                break;
        }
    }

    /**
     * 弹出退出登录弹框
     *
     * @param msg
     */
    private void alertLogoutDialog(String msg) {
        // The app-wide flag keeps several failing requests from stacking several logout dialogs.
        if (getApp().isLogoutDialogShow()) {
            return;
        }
        if (AppUtils.isNotAlertPage(getApp().getCurrentActivity())) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setCancelable(false);
        // The server message is rendered as HTML.
        builder.setMessage(Html.fromHtml(msg));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logs out first, then clears the flag; dismissing the dialog clears it again
                // through the listener below.
                YsrjlApplication.getApp().logout(true);
                getApp().setLogoutDialogShow(false);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                getApp().setLogoutDialogShow(false);
            }
        });
        dialog.show();
        // The flag is set only if the dialog really showed, so a failed show does not block later
        // dialogs.
        if (dialog.isShowing()) {
            getApp().setLogoutDialogShow(true);
        }
    }

    /**
     * 跳转到登录界面
     */
    protected void alterWeexLogin() {
        // The intent uses the application context, but it is started from the current activity.
        Intent intent = new Intent(getAppContext(), LoginActivity.class);
        mActivity.startActivity(intent);
    }

    protected Context getAppContext() {
        return Utils.getAppContext();
    }

    protected YsrjlApplication getApp() {
        return Utils.getApp();
    }
}
