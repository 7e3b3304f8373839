/*
 * Holds the sheet state for one fragment, which must forward its own onAttach, onCreate,
 * getLayoutInflater, onActivityCreated, onStart, onSaveInstanceState, onDestroyView and onDetach
 * calls to the matching methods here. show records the layout id and adds the fragment with that
 * id as its tag. getLayoutInflater then looks up the BottomSheetLayout by that id, and onStart
 * hands the fragment's view to it. The flags dismissed, shownByMe and viewDestroyed keep removal
 * from the sheet side and from the fragment side from each starting the other again.
 */
package com.peldadex.ysrjlapp.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.OnSheetDismissedListener;
import com.flipboard.bottomsheet.commons.BottomSheetFragmentInterface;

/**
 * Shows a fragment as the sheet of a BottomSheetLayout (androidx version of bottomsheet-commons' delegate): the
 * fragment is added without a container, and when it starts its view is put into the BottomSheetLayout whose id was
 * given to show(); dismissing the sheet removes the fragment and removing the fragment dismisses the sheet.
 */
public final class MyBottomSheetFragmentDelegate implements OnSheetDismissedListener {

    /**
     * Bundle keys under which onSaveInstanceState stores the state that onCreate reads back after
     * recreation.
     */
    private static final String SAVED_SHOWS_BOTTOM_SHEET = "bottomsheet:savedBottomSheet";
    private static final String SAVED_BACK_STACK_ID = "bottomsheet:backStackId";
    private static final String SAVED_BOTTOM_SHEET_LAYOUT_ID = "bottomsheet:bottomSheetLayoutId";

    @IdRes
    private int bottomSheetLayoutId = View.NO_ID;
    private BottomSheetLayout bottomSheetLayout;
    /**
     * dismissed makes dismissInternal run at most once per show. shownByMe is true from show until
     * dismissInternal, which separates a fragment shown here from one the system attaches again.
     */
    private boolean dismissed;
    private boolean shownByMe;
    /**
     * While true, onDismissed does not start a removal of its own.
     */
    private boolean viewDestroyed;
    private boolean showsBottomSheet = true;
    /**
     * The id returned by committing the show(FragmentTransaction, …) transaction. A value of -1
     * means the fragment is removed with a remove transaction instead of popping the back stack.
     */
    private int backStackId = -1;
    private final BottomSheetFragmentInterface sheetFragment;
    private final Fragment fragment;

    public static MyBottomSheetFragmentDelegate create(BottomSheetFragmentInterface sheetFragment) {
        return new MyBottomSheetFragmentDelegate(sheetFragment);
    }

    private MyBottomSheetFragmentDelegate(BottomSheetFragmentInterface sheetFragment) {
        // The sheet interface (for the view transformer) and the Fragment (for lifecycle and
        // managers) must be the same object.
        if (!(sheetFragment instanceof Fragment)) {
            throw new IllegalArgumentException("sheetFragment must be an instance of a Fragment too!");
        }
        this.sheetFragment = sheetFragment;
        this.fragment = (Fragment) sheetFragment;
    }

    public void show(FragmentManager manager, @IdRes int bottomSheetLayoutId) {
        dismissed = false;
        shownByMe = true;
        this.bottomSheetLayoutId = bottomSheetLayoutId;
        // The layout id doubles as the fragment tag. Adding the fragment without a container gives
        // it id 0, which onCreate reads as a sheet.
        manager.beginTransaction().add(fragment, String.valueOf(bottomSheetLayoutId)).commit();
    }

    public int show(FragmentTransaction transaction, @IdRes int bottomSheetLayoutId) {
        dismissed = false;
        shownByMe = true;
        this.bottomSheetLayoutId = bottomSheetLayoutId;
        transaction.add(fragment, String.valueOf(bottomSheetLayoutId));
        viewDestroyed = false;
        // The commit id is kept and returned so that dismissing later pops the back stack up to
        // and including this entry.
        backStackId = transaction.commit();
        return backStackId;
    }

    public void dismiss() {
        dismissInternal(false);
    }

    public void dismissAllowingStateLoss() {
        dismissInternal(true);
    }

    private void dismissInternal(boolean allowStateLoss) {
        if (dismissed) {
            return;
        }
        // dismissed is set before dismissSheet, so any onDismissed that calls back into this
        // method returns at once.
        dismissed = true;
        shownByMe = false;
        if (bottomSheetLayout != null) {
            bottomSheetLayout.dismissSheet();
            bottomSheetLayout = null;
        }
        // Set after the sheet is dismissed, so a later onDismissed from this sheet does not try to
        // remove the fragment again.
        viewDestroyed = true;
        if (backStackId >= 0) {
            fragment.getParentFragmentManager().popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            backStackId = -1;
        } else {
            FragmentTransaction ft = fragment.getParentFragmentManager().beginTransaction();
            ft.remove(fragment);
            // dismissAllowingStateLoss and the user-dismiss path through onDismissed commit even
            // after the state is saved; dismiss uses a plain commit.
            if (allowStateLoss) {
                ft.commitAllowingStateLoss();
            } else {
                ft.commit();
            }
        }
    }

    public void onAttach(Context context) {
        // The system attaching the fragment again clears dismissed; after show, it stays as show
        // left it.
        if (!shownByMe) {
            dismissed = false;
        }
    }

    public void onDetach() {
        if (!shownByMe && !dismissed) {
            dismissed = true;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // Added without a container (id 0) means shown as a sheet; in a container it is a plain fragment.
        showsBottomSheet = fragment.getId() == 0;
        if (savedInstanceState != null) {
            // After recreation the saved values win over the container check. The back stack id is
            // kept so dismiss can still pop the original transaction.
            showsBottomSheet = savedInstanceState.getBoolean(SAVED_SHOWS_BOTTOM_SHEET, showsBottomSheet);
            backStackId = savedInstanceState.getInt(SAVED_BACK_STACK_ID, -1);
            bottomSheetLayoutId = savedInstanceState.getInt(SAVED_BOTTOM_SHEET_LAYOUT_ID, View.NO_ID);
        }
    }

    public LayoutInflater getLayoutInflater(Bundle savedInstanceState, LayoutInflater superInflater) {
        if (!showsBottomSheet) {
            return superInflater;
        }
        // The layout is looked up and cached before the view exists, so the view is inflated with
        // the sheet layout's context. If the layout is not found, the fragment's own context is
        // used and onStart shows nothing.
        bottomSheetLayout = getBottomSheetLayout();
        if (bottomSheetLayout != null) {
            return LayoutInflater.from(bottomSheetLayout.getContext());
        }
        return LayoutInflater.from(fragment.getContext());
    }

    /**
     * Reuses the cached layout if there is one. Otherwise it searches the parent fragment's view
     * when the fragment is nested, or the activity when it is not, using the id from show or from
     * onCreate. It returns null while that parent view or activity is missing.
     */
    private BottomSheetLayout getBottomSheetLayout() {
        if (bottomSheetLayout == null) {
            Fragment parent = fragment.getParentFragment();
            if (parent != null) {
                View view = parent.getView();
                if (view != null) {
                    bottomSheetLayout = view.findViewById(bottomSheetLayoutId);
                }
            } else {
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    bottomSheetLayout = activity.findViewById(bottomSheetLayoutId);
                }
            }
        }
        return bottomSheetLayout;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        if (!showsBottomSheet) {
            return;
        }
        View view = fragment.getView();
        // The view must have no parent yet, because onStart hands it to the BottomSheetLayout as
        // its sheet view.
        if (view != null && view.getParent() != null) {
            throw new IllegalStateException("BottomSheetFragment can not be attached to a container view");
        }
    }

    public void onStart() {
        if (bottomSheetLayout != null) {
            viewDestroyed = false;
            // This runs on every start, so the sheet is shown again after a restart as long as
            // onDestroyView has not cleared the layout. The transformer comes from the fragment
            // itself.
            bottomSheetLayout.showWithSheetView(fragment.getView(), sheetFragment.getViewTransformer());
            bottomSheetLayout.addOnSheetDismissedListener(this);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (!showsBottomSheet) {
            // Only false is written; when the key is absent, onCreate keeps the result of its
            // container check.
            outState.putBoolean(SAVED_SHOWS_BOTTOM_SHEET, false);
        }
        if (backStackId != -1) {
            outState.putInt(SAVED_BACK_STACK_ID, backStackId);
        }
        if (bottomSheetLayoutId != View.NO_ID) {
            outState.putInt(SAVED_BOTTOM_SHEET_LAYOUT_ID, bottomSheetLayoutId);
        }
    }

    public void onDestroyView() {
        if (bottomSheetLayout != null) {
            // When the view goes first, viewDestroyed is raised before the sheet is dismissed, so
            // onDismissed leaves the fragment alone. Clearing the field makes the next
            // getLayoutInflater look the layout up again.
            viewDestroyed = true;
            bottomSheetLayout.dismissSheet();
            bottomSheetLayout = null;
        }
    }

    @Override
    public void onDismissed(BottomSheetLayout layout) {
        // The user closed the sheet (tap outside, back): remove the fragment too.
        if (!viewDestroyed) {
            dismissInternal(true);
        }
    }
}
