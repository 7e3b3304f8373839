/*
 * Holds state for subclasses: the host activity from onAttach, a ViewFinder over the inflated
 * root, and a presenter field left for subclasses to fill. The window look is applied in onStart,
 * where getDialog() already has a window. The preClosed flag guards preClose so it runs once per
 * shown view and is reset in onViewCreated, so a recreated view gets its own preClose.
 */
package com.peldadex.ysrjlapp.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.peldadex.framework.utils.ViewFinder;
import com.peldadex.ysrjlapp.R;

/**
 * Dialog sheet at the bottom of the screen, full width. After the view is inflated from getLayoutId() the
 * subclass hooks run: initView, setListener, process. Every way the dialog goes (close(), dismiss(), back key,
 * tap outside) runs preClose() once, where subclasses undo what they set up (e.g. EventBus registration).
 */
public class BaseBottomDialogFragment<T extends BasePresenter> extends DialogFragment {

    /**
     * Set in onAttach and still null before the fragment is attached.
     */
    protected FragmentActivity mActivity;
    protected ViewFinder mFinder;
    protected T mPresenter;
    protected View mRootView;
    private boolean preClosed;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme, only without a title bar.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subclasses must override getLayoutId, since the default 0 names no layout.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset for each new view, so a dialog shown again runs preClose again when it closes.
        preClosed = false;
        mFinder = new ViewFinder(view);
        initView();
        setListener();
        process();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Transparent background and zero decor padding let the layout itself reach the screen
        // edges; the window then slides with the bottom animation style.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.wheelDialogAnimBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public int getLayoutId() {
        return 0;
    }

    protected void initView() {
    }

    protected void setListener() {
    }

    protected void process() {
    }

    /**
     * Runs once before the dialog goes, whichever way it is closed.
     */
    protected void preClose() {
    }

    /**
     * close() sets the flag before dismiss() reaches onDismiss, so the second call finds it set
     * and preClose runs only once.
     */
    private void runPreClose() {
        if (!preClosed) {
            preClosed = true;
            preClose();
        }
    }

    public void close() {
        runPreClose();
        dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Covers back key, outside tap and direct dismiss(), which all end here without going
        // through close().
        runPreClose();
        super.onDismiss(dialog);
    }
}
