/*
 * Bottom-sheet dialog that lets the user pick one of two payment types offered by a config list,
 * then hands the choice to a listener. setPayType and setListener must be called before process
 * runs. process reveals the row for each matching config entry and preselects the first entry's
 * type. Row taps keep one check image set and record payType; confirm delivers it and dismisses,
 * while close only dismisses.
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

public class SelectLessonPayTypeDialog extends BaseBottomSheetFragment implements View.OnClickListener {

    private FrameLayout fl_close;//点击取消
    private LinearLayout ll_wx;
    private LinearLayout ll_zfb;
    private ImageView iv_wx;//微信支付
    private ImageView iv_zfb;//支付宝
    private TextView tv_confirm;
    /**
     * Offered payment configs, given by setPayType. Null or empty reveals no row and preselects
     * nothing.
     */
    private List<PayTypeConfig> payTypeConfigList;
    /**
     * Null until a row is tapped or preselected; confirm refuses to go on while it is null.
     */
    private BusinessConstants.PayType payType;
    private PayTypeResultListener listener;

    public interface PayTypeResultListener {
        void onSelectPayType(BusinessConstants.PayType payType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_pay_type_lesson;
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
        // Rows are only ever made visible here, never hidden.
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
        // Preselection reuses onClick, so the images and payType update exactly as on a tap. A
        // first entry matching neither type preselects nothing.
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
                // Both images are set on every tap, so switching rows clears the other check.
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
                // Shows a toast and keeps the dialog open instead of dismissing.
                if (payType == null) {
                    toast("还未选择支付方式");
                    return;
                }
                // Without a listener the choice is dropped, but the dialog still closes.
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
