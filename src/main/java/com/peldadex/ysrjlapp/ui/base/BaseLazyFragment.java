/*
 * Holds back process until the fragment's view is built and the fragment has been reported visible
 * through setUserVisibleHint or onHiddenChanged. onViewCreated replaces the parent's sequence: it
 * builds the finder, runs initView, buildEmptyLayout and setViewListener, marks the view prepared
 * and then tries lazyLoad. process runs the first time all conditions hold, and later transitions
 * to visible call onResumeProcess instead.
 */
package com.peldadex.ysrjlapp.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.ViewFinder;

public abstract class BaseLazyFragment<T extends BasePresenter> extends BaseFragment<T> {
    public final String TAG = getClass().getSimpleName();
    protected boolean isFirstLoad = true;//第一次加载
    protected boolean isVisible;//标志是否可见
    protected boolean isPrepared;//标志view是否初始化完成

    //================================================================
    // Session
    //================================================================
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    /**
     * 1
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 3
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mFinder = new ViewFinder(view);
        // This is reset on every view creation, so a recreated view runs process again once it is
        // visible.
        isFirstLoad = true;
        initView();
        buildEmptyLayout();
        setViewListener();// 初始化点击事件
        isPrepared = true;
        lazyLoad();
    }

    //================================================================
    // set Lazy Load
    //================================================================

    /**
     * 要实现延迟加载 Fragment 内容需要在 onViewCreated
     * isPrepared = true;
     */
    private void lazyLoad() {
        // Example: a ViewPager reports the page visible before its view exists, so lazyLoad
        // returns here; onViewCreated then sets isPrepared, and that call runs process. isVisible
        // starts false, so without a visibility callback process never runs.
        if (!isPrepared || !isVisible || !isFirstLoad) {
            return;
        }
        isFirstLoad = false;
        process();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 如果是与ViewPager一起使用，调用的是setUserVisibleHint
     *
     * @param isVisibleToUser 是否显示出来了
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        DebugLog.d(TAG, "setUserVisibleHint->" + isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DebugLog.d(TAG, "onHiddenChanged->" + hidden);
        if (!hidden) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 显示时调用
     */
    protected void onVisible() {
        // Once process has run, each later transition to visible goes to onResumeProcess; until
        // then, lazyLoad decides.
        if (isPrepared && isVisible && !isFirstLoad) {
            onResumeProcess();
        } else {
            lazyLoad();
        }
    }


    protected void onInvisible() {

    }

    protected void onResumeProcess(){

    }

    protected FragmentManager getSupportFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }
}
