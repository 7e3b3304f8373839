/*
 * View contract whose single callback, onLoadInfo, signals that information should load.
 */
package com.peldadex.ysrjlapp.ui.personal.repairSalon;

import com.peldadex.ysrjlapp.ui.base.BaseView;

public interface IRepairSalonHistoryView extends BaseView {

    /**
     * 加载信息
     */
    public void onLoadInfo();
}
