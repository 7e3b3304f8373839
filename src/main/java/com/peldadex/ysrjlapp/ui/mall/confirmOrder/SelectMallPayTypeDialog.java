/*
 * Shows a bottom sheet with two pay-type rows, only those matching the list given to setPayType
 * are shown. process reveals the rows and preselects the first configured type by calling onClick
 * on its row. Confirm passes the chosen type to the listener and dismisses; with none chosen it
 * only shows a toast.
 */
package com.peldadex.ysrjlapp.ui.mall.confirmOrder;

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

public class SelectMallPayTypeDialog extends BaseBottomSheetFragment implements View.OnClickListener {
    private FrameLayout fl_close;
    private LinearLayout ll_wx;
    private LinearLayout ll_zfb;
    private ImageView iv_wx;
    private ImageView iv_zfb;
    private TextView tv_confirm;

    /**
     * Null until a row is clicked or preselected. Confirm refuses while it is null.
     */
    private BusinessConstants.PayType payType;
    private List<PayTypeConfig> payTypeConfigList;


    private PayTypeResultListener listener;


    @Override
    public void onClick(View v) {
        // The two row cases set the images as a pair, so only one checkbox ever shows as checked.
        switch (v.getId()) {
            case R.id.fl_close:
                dismiss();
                break;

            case R.id.ll_wx:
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
                if (payType == null) {
                    toast("还未选择支付方式");
                    return;
                }

                if (listener != null) {
                    listener.onSelectPayType(payType);
                }

                dismiss();
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        fl_close = mFinder.find(R.id.fl_close);
        ll_wx = mFinder.find(R.id.ll_wx);
        ll_zfb = mFinder.find(R.id.ll_zfb);
        iv_wx = mFinder.find(R.id.iv_wx);
        iv_zfb = mFinder.find(R.id.iv_zfb);
        tv_confirm = mFinder.find(R.id.tv_confirm);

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
        // With no configs, neither row is made visible here and nothing is preselected.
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

        // 默认选中第一个支付方式
        PayTypeConfig config = payTypeConfigList.get(0);
        if (config.getPayType() == BusinessConstants.PayType.CLIENT_WE_CHAT.getId()) {
            onClick(ll_wx);
        } else if (config.getPayType() == BusinessConstants.PayType.CLIENT_ALI_PAY.getId()) {
            onClick(ll_zfb);
        }
    }

    /**
     * Must be called before process runs, because the list is read only there.
     */
    public void setPayType(List<PayTypeConfig> payTypeConfigs) {
        this.payTypeConfigList = payTypeConfigs;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_pay_type_mall;
    }

    public void setListener(PayTypeResultListener listener) {
        this.listener = listener;
    }

    public interface PayTypeResultListener {
        void onSelectPayType(BusinessConstants.PayType payType);
    }
}
