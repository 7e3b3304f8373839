/*
 * Lets the login presenter read phone and code input, drive the countdown label, and reveal
 * one-tap login.
 */
package com.peldadex.ysrjlapp.ui.account;

import android.widget.TextView;

import com.peldadex.ysrjlapp.ui.base.BaseView;

public interface ILoginView extends BaseView {

    String getPhone();

    String getVertifyCode();

    TextView getCountDownView();

    void onAuthCheckSuccess();

}
