/*
 * View contract for a bottom sheet of meal choices: supplies the meals to save, closes itself, and
 * reports a mode value.
 */
package com.peldadex.ysrjlapp.ui.chains.config;

import com.peldadex.ysrjlapp.bean.chains.MealInfo;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.List;

public interface IBottomConfigView extends BaseView{


    List<MealInfo> getSaveList();

    void dismiss();

    int getMode();
}
