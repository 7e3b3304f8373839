/*
 * Stands in for the one-tap sign-in service's SDK (com.mobile.auth.gatewayauth): the delegate of a layout that the app
 * adds to the sign-in page; findViewById looks in that layout.
 */
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {

    private View rootView;

    public void attach(View rootView) {
        this.rootView = rootView;
        onViewCreated(rootView);
    }

    public View getRootView() {
        return rootView;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public abstract void onViewCreated(View view);
}
