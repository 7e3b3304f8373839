// Stand-in for Flipboard bottomsheet's com.flipboard.bottomsheet.ViewTransformer (served by no registry): lets a sheet
// transform the content view behind it and choose the dim of that content.
package com.flipboard.bottomsheet;

import android.view.View;

public interface ViewTransformer {
    /** translation: how far the sheet is up (px); maxTranslation: the sheet's full height; view: the content view. */
    void transformView(float translation, float maxTranslation, float peekedTranslation, BottomSheetLayout parent, View view);

    /** The dim (0..1) laid over the content for the given translation. */
    float getDimAlpha(float translation, float maxTranslation, float peekedTranslation, BottomSheetLayout parent, View view);
}
