/*
 * Wraps the WeChat SDK calls the app needs. getWXAPI builds a registered IWXAPI, and pay and
 * shareMiniProgram send requests through an api the caller passes in. Both return only whether the
 * request was handed to WeChat. The outcome of a payment arrives later, as the WXEvent posted by
 * WXPayEntryActivity.
 */
package com.peldadex.ysrjlapp.external.wx;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldadex.ysrjlapp.config.AppConfig;
import com.peldadex.ysrjlapp.utils.BitmapUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay and mini-program share through the WeChat SDK.
 */
public class WXAPIManager {
	private static final WXAPIManager INSTANCE = new WXAPIManager();

	public static WXAPIManager getInstance() {
		return INSTANCE;
	}

	public static IWXAPI getWXAPI(Context context) {
		// The application context avoids holding on to an Activity. The true argument asks the SDK
		// to check WeChat's signature.
		IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), AppConfig.WX_APP_ID, true);
		// Registration runs on every call, so each api returned is already registered with the app
		// id.
		api.registerApp(AppConfig.WX_APP_ID);
		return api;
	}

	public boolean isSupportPay(IWXAPI api) {
		// Compares the installed WeChat's supported API level against the lowest level that can
		// pay.
		return api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
	}

	/**
	 * orderInfo is the server's JSON of the prepaid order.
	 */
	public boolean pay(IWXAPI api, String orderInfo) {
		// A malformed orderInfo makes parseObject throw. A missing key only leaves that PayReq
		// field null.
		JSONObject json = JSON.parseObject(orderInfo);
		PayReq req = new PayReq();
		req.appId = json.getString("appid");
		req.partnerId = json.getString("partnerid");
		req.prepayId = json.getString("prepayid");
		req.nonceStr = json.getString("noncestr");
		req.timeStamp = json.getString("timestamp");
		req.packageValue = json.getString("package");
		req.sign = json.getString("sign");
		return api.sendReq(req);
	}

	public boolean shareMiniProgram(IWXAPI api, String path, String title, String description, String imagePath) {
		WXMiniProgramObject program = new WXMiniProgramObject();
		// The web page URL stays empty, so only the mini-program itself is shared.
		program.webpageUrl = "";
		program.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
		program.userName = AppConfig.APP_TYPE;
		program.path = path;
		WXMediaMessage message = new WXMediaMessage(program);
		message.title = title;
		message.description = description;
		// The picture at imagePath becomes the card thumbnail, with a byte target of 120 * 1024 =
		// 122,880.
		message.thumbData = BitmapUtils.compressBitmapToSpecificBytes(imagePath, 500, 400, 120 * 1024);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds makes each share's transaction tag distinct.
		req.transaction = "miniProgram" + System.currentTimeMillis();
		req.message = message;
		// WXSceneSession shares into a chat.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		return api.sendReq(req);
	}
}
