/*
 * Stand-in for Alipay's payment SDK (a billing service, not rebuilt): every payment answers unpaid
 * (resultStatus 4000), as it ends for a user who does not pay.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	/** The payment service behind the stand-in. */
	public interface Service {
		Map<String, String> pay(String orderInfo);
	}

	public static Service service = new Service() {
		@Override
		public Map<String, String> pay(String orderInfo) {
			Map<String, String> answer = new HashMap<>();
			answer.put("resultStatus", "4000");
			answer.put("result", "");
			answer.put("memo", "未支付");
			return answer;
		}
	};

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		return service.pay(orderInfo);
	}
}
