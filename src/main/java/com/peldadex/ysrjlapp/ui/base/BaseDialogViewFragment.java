package com.peldadex.ysrjlapp.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peldadex.framework.utils.ViewFinder;

/**
 * Dialog base whose root view and finder live in its own fields.
 */
public abstract class BaseDialogViewFragment<T extends BasePresenter> extends BaseDialogFragment<T> {
    /**
     * These hide the same-named fields of BaseDialogFragment. Code here and in subclasses reads
     * these copies.
     */
    protected View mRootView;
    protected ViewFinder mFinder;

    //================================================================
    // Session
    //================================================================

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs a dialog, so this fragment must be shown as a dialog, with the feature requested
        // before content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //注意 去除dialog title
        // The root is inflated once and reused. A reused root is removed from its old parent
        // before being returned.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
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
        // Builds the finder on the returned view before the parent runs initView, setListener,
        // then process, so those hooks read this class's finder.
        mFinder = new ViewFinder(view);
        super.onViewCreated(view, savedInstanceState);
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
    @Override
    protected abstract int getLayoutId();

    /**
     * init view
     */
    @Override
    protected abstract void initView();

    /**
     * init listener , add the listener for view
     */
    @Override
    protected abstract void setListener();

    /**
     * set process when user interface , initialize data
     */
    @Override
    protected abstract void process();
}
