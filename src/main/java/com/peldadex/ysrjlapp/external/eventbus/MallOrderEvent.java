/*
 * Builds on BaseBundleEvent: the operation code goes under "event", the order is stored as
 * fastjson JSON under "ket_order", and an optional origin code goes under "from".
 */
package com.peldadex.ysrjlapp.external.eventbus;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.ysrjlapp.bean.mall.MallOrderInfo;

/**
 * <p>订单操作时的事件</p>
 */
public class MallOrderEvent extends BaseBundleEvent {
	/**
	 * Equals the 0 that getEventType returns for a missing bundle or key, so those two cases read
	 * the same.
	 */
	public static final int EVENT_CANCEL_SUCCESS = 0;
	public static final int EVENT_DELETE_SUCCESS = 1;
	public static final int EVENT_PAY_SUCCESS = 2;
	public static final int EVENT_COMMENT_SUCCESS = 3;

	public MallOrderEvent(int event) { super(event);	}
	public MallOrderEvent(int event, MallOrderInfo order) {
		super(event);
		bundle.putString("ket_order", JSONObject.toJSONString(order));
	}

	public MallOrderEvent(int event, MallOrderInfo order, int from) {
		super(event);
		bundle.putString("ket_order", JSONObject.toJSONString(order));
		bundle.putInt("from", from);
	}

    public int getFrom() {
        // Returns 0 when the event was built without a from value.
        return getBundle().getInt("from");
    }

	public MallOrderInfo getOrder() {
		String json = getBundle().getString("ket_order");
		// Parses the stored JSON into a new MallOrderInfo on each call; returns null when no order
		// was stored.
		return TextUtils.isEmpty(json) ? null : JSONObject.parseObject(json, MallOrderInfo.class);
	}
}
