/*
 * Base for the app's fragments. onCreate runs initPreProperty and then initSavedInstanceState, and
 * onCreateView inflates the subclass layout once and reuses it. onViewCreated wraps the view in a
 * ViewFinder, then calls initView, buildEmptyLayout, setViewListener and process in that order. A
 * presenter set by a subclass is released in onDestroy, and a main-thread Handler is available for
 * posting UI work.
 */
package com.peldadex.ysrjlapp.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.peldadex.framework.utils.Toasts;
import com.peldadex.framework.utils.ViewFinder;
import com.peldadex.ysrjlapp.widget.EmptyLayout;

import java.util.Collection;
import java.util.Map;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment {
    protected EmptyLayout mEmptyLayout;
    protected T mPresenter;
    protected FragmentActivity mActivity;
    protected View mRootView;
    protected ViewFinder mFinder;
    // handler
    protected Handler handler = new Handler(Looper.getMainLooper());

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
        // initPreProperty runs first, so restored state is applied after argument setup.
        initPreProperty();
        initSavedInstanceState(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mRootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                // The cached root may still sit in the container of an earlier view, and a view
                // can have only one parent, so it is removed before being returned.
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    /**
     * 3
     */
    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mFinder is rebuilt, and process runs, every time the view is created, not once per
        // fragment.
        mFinder = new ViewFinder(view);
        initView();
        buildEmptyLayout();
        setViewListener();// 初始化点击事件
        process();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Releasing here, at fragment destruction rather than in onDestroyView, lets the
            // presenter outlive view recreation.
            mPresenter.release();
        }
    }

    /**
     * Releases an object by kind: a Destroyable is destroyed, and a Collection or Map is emptied.
     * Anything else, including null, is left alone, because instanceof is false for null.
     */
    protected void destroyObject(Object obj) {
        // Destroyable is tested first, so an object that is both a Destroyable and a Collection is
        // destroyed but not cleared.
        if (obj instanceof Destroyable) {
            ((Destroyable) obj).destroy();
        } else if (obj instanceof Collection) {
            ((Collection) obj).clear();
        } else if (obj instanceof Map) {
            ((Map) obj).clear();
        }
    }


    //================================================================
    //Ui Init
    //================================================================

    /**
     * the method is used to load or create data before initView(); such as arguments
     */
    protected void initPreProperty() {
    }

    /**
     * initSavedInstanceState
     */
    protected void initSavedInstanceState(Bundle savedInstanceState) {
    }

    /**
     * get layout id
     *
     * @return the value of layout id
     */
    public abstract int getLayoutId();

    /**
     * init view
     */
    protected abstract void initView();

    /**
     * add build of empty layout
     */
    protected void buildEmptyLayout() {
    }

    /**
     * init listener , add the listener for view
     */
    protected abstract void setViewListener();

    /**
     * set process when user interface , initialize data
     */
    protected abstract void process();

    protected void toast(String str) {
        Toasts.showShort(getActivity(), str);
    }

    protected void toast(int resId) {
        Toasts.showShort(getActivity(), resId);
    }

    protected void toastLong(int resId) {
        Toasts.showLong(getActivity(), resId);
    }

    protected void toastLong(String str) {
        Toasts.showLong(getActivity(), str);
    }
}
