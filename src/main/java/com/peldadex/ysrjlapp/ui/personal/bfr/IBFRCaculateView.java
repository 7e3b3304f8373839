/*
 * Contract the body fat presenter uses to restore saved inputs, show a result and read the current
 * inputs.
 */
package com.peldadex.ysrjlapp.ui.personal.bfr;

import com.peldadex.ysrjlapp.ui.base.BaseView;

public interface IBFRCaculateView extends BaseView {

    void onLoadInfo(int sex, String height, String waistline);

    void onCaculateComplate(String result);

    int getSex();

    String getHeight();

    String getWaistline();
}
