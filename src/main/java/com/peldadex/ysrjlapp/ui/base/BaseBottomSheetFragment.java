/*
 * Makes a BaseFragment usable as a bottom-sheet fragment by forwarding show, dismiss and the
 * lifecycle callbacks to a MyBottomSheetFragmentDelegate. getDelegate creates the delegate on
 * first use, so any of these calls may come first. Lifecycle calls reach the delegate after the
 * superclass has run, except onDestroyView, where the delegate goes first. The BaseFragment hooks
 * are empty here and getLayoutId returns 0, leaving content to subclasses.
 */
package com.peldadex.ysrjlapp.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.peldadex.ysrjlapp.widget.MyBottomSheetFragmentDelegate;
import com.flipboard.bottomsheet.ViewTransformer;
import com.flipboard.bottomsheet.commons.BottomSheetFragmentInterface;

public class BaseBottomSheetFragment<T extends BasePresenter> extends BaseFragment<T> implements BottomSheetFragmentInterface {

    private MyBottomSheetFragmentDelegate delegate;

    @Override
    public void show(FragmentManager fragmentManager, @IdRes int containerViewID) {
        getDelegate().show(fragmentManager, containerViewID);
    }

    @Override
    public int show(FragmentTransaction transaction, @IdRes int containerViewID) {
        return getDelegate().show(transaction, containerViewID);
    }

    @Override
    public void dismiss() {
        getDelegate().dismiss();
    }


    @Override
    public void dismissAllowingStateLoss() {
        getDelegate().dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getDelegate().onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getDelegate().onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().onCreate(savedInstanceState);
    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        // The inflater from the normal fragment path is handed to the delegate, and whatever the
        // delegate returns is the inflater this fragment uses.
        return getDelegate().getLayoutInflater(savedInstanceState, super.getLayoutInflater(savedInstanceState));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDelegate().onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDelegate().onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getDelegate().onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // The delegate learns of view destruction before the superclass tears the view down.
        getDelegate().onDestroyView();
        super.onDestroyView();
    }

    private MyBottomSheetFragmentDelegate getDelegate() {
        // Lazy creation lets show or dismiss run even if no lifecycle callback has created the
        // delegate yet.
        if (delegate == null) {
            delegate = MyBottomSheetFragmentDelegate.create(this);
        }
        return delegate;
    }

    @Override
    protected void setViewListener() {

    }

    @Override
    protected void process() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public ViewTransformer getViewTransformer() {
        // Null means this fragment supplies no view transformer to the bottom sheet.
        return null;
    }
}
