/*
 * Base for layout-based dialog fragments. onAttach keeps the host activity and onCreate calls
 * initPreProperty. onCreateView inflates getLayoutId once and keeps the root view, and
 * onViewCreated builds a ViewFinder on that view before calling initView, setListener and process
 * in that order. Subclasses assign mPresenter and mEmptyLayout themselves.
 */
package com.peldadex.ysrjlapp.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.peldadex.framework.utils.ViewFinder;
import com.peldadex.ysrjlapp.widget.EmptyLayout;

public abstract class BaseDialogFragment<T extends BasePresenter> extends DialogFragment {
    protected EmptyLayout mEmptyLayout;
    protected FragmentActivity mActivity;
    protected ViewFinder mFinder;
    protected T mPresenter;
    protected View mRootView;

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
        initPreProperty();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested on the dialog window before the content view is returned,
        // because window features cannot be requested after content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //注意 去除dialog title
        // The root view is inflated once per instance and reused when the view is recreated;
        // attachToRoot is false because the dialog attaches the view itself.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                // A view can have only one parent, so a reused root is detached from its old
                // container before it is returned.
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * 3
     */
    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hooks run only after the view exists, so initView can look up children through
        // mFinder.
        mFinder = new ViewFinder(view);
        initView();
        setListener();// 初始化点击事件
        process();
    }

    /**
     * ----在第三步和第五步之间执行----
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //================================================================
    //Dialog Init
    //================================================================

    /**
     * get layout id
     *
     * @return the value of layout id
     */
    protected abstract int getLayoutId();

    /**
     * the method is used to load or create data before initView(); such as arguments
     */
    protected void initPreProperty() {
    }

    /**
     * init view
     */
    protected abstract void initView();

    /**
     * init listener , add the listener for view
     */
    protected abstract void setListener();

    /**
     * set process when user interface , initialize data
     */
    protected abstract void process();
}
