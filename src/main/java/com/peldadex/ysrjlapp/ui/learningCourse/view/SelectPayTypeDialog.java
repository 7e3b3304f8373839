/*
 * Bottom-sheet dialog for choosing between two payment types listed in a config list and passing
 * the choice to a listener. The list and listener must be set before process runs. process shows
 * the row for each type found and preselects the first entry's type through onClick. The confirm
 * button delivers the recorded payType and dismisses; close dismisses without a result.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.vip.PayTypeConfig;
import com.peldadex.ysrjlapp.config.BusinessConstants;
import com.peldadex.ysrjlapp.ui.base.BaseBottomSheetFragment;

import java.util.List;

public class SelectPayTypeDialog extends BaseBottomSheetFragment implements View.OnClickListener {

    private FrameLayout fl_close;//点击取消
    private LinearLayout ll_wx;
    private LinearLayout ll_zfb;
    private ImageView iv_wx;//微信支付
    private ImageView iv_zfb;//支付宝
    private TextView tv_confirm;
    /**
     * Offered payment configs, given by setPayType. Null or empty leaves every row as laid out and
     * nothing preselected.
     */
    private List<PayTypeConfig> payTypeConfigList;
    /**
     * Stays null until a row is tapped or preselected. Confirm checks it before calling the
     * listener.
     */
    private BusinessConstants.PayType payType;
    private PayTypeResultListener listener;

    public interface PayTypeResultListener {
        void onSelectPayType(BusinessConstants.PayType payType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_pay_type;
    }

    @Override
    protected void initView() {
        super.initView();
        fl_close = (FrameLayout) mFinder.find(R.id.fl_close);
        ll_wx = (LinearLayout) mFinder.find(R.id.ll_wx);
        ll_zfb = (LinearLayout) mFinder.find(R.id.ll_zfb);
        iv_wx = (ImageView) mFinder.find(R.id.iv_wx);
        iv_zfb = (ImageView) mFinder.find(R.id.iv_zfb);
        tv_confirm = (TextView) mFinder.find(R.id.tv_confirm);
    }

    @Override
    protected void setViewListener() {
        fl_close.setOnClickListener(this);
        ll_wx.setOnClickListener(this);
        ll_zfb.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    protected void process() {
        // With no configs, process ends here, so confirm only shows the toast until a row is
        // tapped.
        if (payTypeConfigList == null || payTypeConfigList.size() == 0) {
            return;
        }
        for (PayTypeConfig config : payTypeConfigList) {
            if (config.getPayType() == BusinessConstants.PayType.CLIENT_WE_CHAT.getId()) {
                ll_wx.setVisibility(View.VISIBLE);
            }
            if (config.getPayType() == BusinessConstants.PayType.CLIENT_ALI_PAY.getId()) {
                ll_zfb.setVisibility(View.VISIBLE);
            }
        }
        // Only the first entry decides the preselection. If it matches neither type, no row starts
        // checked.
        PayTypeConfig config = payTypeConfigList.get(0);
        if (config.getPayType() == BusinessConstants.PayType.CLIENT_WE_CHAT.getId()) {
            onClick(ll_wx);
        } else if (config.getPayType() == BusinessConstants.PayType.CLIENT_ALI_PAY.getId()) {
            onClick(ll_zfb);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_close:
                dismiss();
                break;
            case R.id.ll_wx:
                // Each tap sets both images, so exactly one row looks checked and payType matches
                // it.
                iv_wx.setImageResource(R.drawable.shape_checkbox_checked);
                iv_zfb.setImageResource(R.drawable.shape_checkbox_normal);
                payType = BusinessConstants.PayType.CLIENT_WE_CHAT;
                break;
            case R.id.ll_zfb:
                iv_zfb.setImageResource(R.drawable.shape_checkbox_checked);
                iv_wx.setImageResource(R.drawable.shape_checkbox_normal);
                payType = BusinessConstants.PayType.CLIENT_ALI_PAY;
                break;
            case R.id.tv_confirm:
                // A missing choice keeps the dialog open with a toast.
                if (payType == null) {
                    toast("还未选择支付方式");
                    return;
                }
                // The listener is optional; the dialog closes after confirm either way.
                if (listener != null) {
                    listener.onSelectPayType(payType);
                }
                dismiss();
                break;
        }
    }

    public void setPayType(List<PayTypeConfig> payTypeConfigList) {
        this.payTypeConfigList = payTypeConfigList;
    }

    public void setListener(PayTypeResultListener listener) {
        this.listener = listener;
    }
}
