/*
 * Contract for a membership payment screen: the presenter delivers VipInitInfo and reads back the
 * option the user selected. Payment callbacks come from IBasePayView.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.iview;

import com.peldadex.ysrjlapp.bean.vip.VipInitInfo;
import com.peldadex.ysrjlapp.bean.vip.VipInitOptionInfo;
import com.peldadex.ysrjlapp.ui.common.pay.IBasePayView;

/**
 * 小商会员支付
 */
public interface IVipPayView extends IBasePayView {

    void onLoadInfo(VipInitInfo vipInitInfo);

    VipInitOptionInfo getSelectOption();
}
