/*
 * "More" menu popup for the order detail page. Its content is inflated from a layout, and a tap on
 * the refund item goes through onClick to the listener given to setOnClickListener, which receives
 * the tapped view.
 */
package com.peldadex.ysrjlapp.ui.mall.orderDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldadex.ysrjlapp.R;

/**
 * describe: 订单详情 更多 popwindow
 */
public class MorePopupWindow extends PopupWindow implements View.OnClickListener {
    private TextView tv_refund_order;

    private OnClickListener listener;

    public MorePopupWindow(Context context) {
        this(context, null);
    }


    public MorePopupWindow(Context context, AttributeSet attrs) {
        // Uses the platform popupWindowStyle attribute as the default style.
        this(context, attrs, R.attr.popupWindowStyle);
    }

    public MorePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_layout_mall_order_detail_more_popup_window, null);
        // Only the refund item gets this popup as its click listener.
        tv_refund_order = (TextView) contentView.findViewById(R.id.tv_refund_order);

        setContentView(contentView);
        tv_refund_order.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (listener != null) {
            listener.onClickItem(v);
        }
    }


    /**
     * Separate from View.OnClickListener, which this class implements itself so that it can
     * forward item taps here.
     */
    public interface OnClickListener {
        void onClickItem(View v);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
