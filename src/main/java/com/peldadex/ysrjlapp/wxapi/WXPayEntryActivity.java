/*
 * Receives the result WeChat sends after a payment. The WeChat API object parses the starting
 * intent, or a later one passed through onNewIntent, and calls onResp. onResp posts the response
 * on the default EventBus and closes the activity.
 */
package com.peldadex.ysrjlapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peldadex.ysrjlapp.external.pay.WXEvent;
import com.peldadex.ysrjlapp.external.wx.WXAPIManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;

/**
 * WeChat's callback after a payment: hands the answer on as a WXEvent.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIManager.getWXAPI(this);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent before it is handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		EventBus.getDefault().post(new WXEvent(resp));
		finish();
	}
}
