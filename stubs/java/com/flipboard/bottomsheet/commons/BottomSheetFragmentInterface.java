// Stand-in for Flipboard bottomsheet-commons' com.flipboard.bottomsheet.commons.BottomSheetFragmentInterface (served by
// no registry), on androidx fragments: a fragment that shows itself as the sheet of the BottomSheetLayout whose id it gets.
package com.flipboard.bottomsheet.commons;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.flipboard.bottomsheet.ViewTransformer;

public interface BottomSheetFragmentInterface {
    void show(FragmentManager manager, int bottomSheetLayoutId);

    int show(FragmentTransaction transaction, int bottomSheetLayoutId);

    void dismiss();

    void dismissAllowingStateLoss();

    /** null: the content behind the sheet is only dimmed. */
    ViewTransformer getViewTransformer();
}
