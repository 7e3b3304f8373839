/*
 * Extends the chains view contract with getBusinessDate, which supplies the CalendarDay being
 * filled in.
 */
package com.peldadex.ysrjlapp.ui.personal.repairSalon;

import com.peldadex.ysrjlapp.bean.CalendarDay;
import com.peldadex.ysrjlapp.ui.chains.IChainsView;

public interface IRepairSalonView extends IChainsView {

    /**
     * 获取business日期
     * @return
     */
    public CalendarDay getBusinessDate();

}
