/*
 * Marker view contract for the search fragment, adding nothing to BaseView.
 */
package com.peldadex.ysrjlapp.ui.foodSearch;

import com.peldadex.ysrjlapp.ui.base.BaseView;

public interface IFoodSearchView extends BaseView {
}
