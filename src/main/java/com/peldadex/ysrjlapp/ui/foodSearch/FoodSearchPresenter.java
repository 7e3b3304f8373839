/*
 * Presenter for the search entry fragment; it only passes its view on to BasePresenter.
 */
package com.peldadex.ysrjlapp.ui.foodSearch;

import com.peldadex.ysrjlapp.ui.base.BasePresenter;

public class FoodSearchPresenter extends BasePresenter<IFoodSearchView> {


    public FoodSearchPresenter(IFoodSearchView view) {
        super(view);
    }
}
