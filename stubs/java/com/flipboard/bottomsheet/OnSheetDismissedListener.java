// Stand-in for Flipboard bottomsheet's com.flipboard.bottomsheet.OnSheetDismissedListener (served by no registry).
package com.flipboard.bottomsheet;

public interface OnSheetDismissedListener {
    void onDismissed(BottomSheetLayout bottomSheetLayout);
}
