/*
 * Picks the three known keys out of the map that Alipay's payV2 returns. The caller then reads
 * them through the getters.
 */
package com.peldadex.ysrjlapp.external.pay.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay's answer to payV2: resultStatus (9000 paid, 8000 in process, 4000 failed, 6001 cancelled, 6002 network), result
 * and memo.
 */
public class AliPayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public AliPayResult(Map<String, String> rawResult) {
		// With a null map, all three fields stay null.
		if (rawResult == null) {
			return;
		}
		// Keys other than the three known ones are ignored.
		for (String key : rawResult.keySet()) {
			if (TextUtils.equals(key, "resultStatus")) {
				resultStatus = rawResult.get(key);
			} else if (TextUtils.equals(key, "result")) {
				result = rawResult.get(key);
			} else if (TextUtils.equals(key, "memo")) {
				memo = rawResult.get(key);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
