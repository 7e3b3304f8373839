package com.peldadex.ysrjlapp.external.pay;

/**
 * A payment that ended on the device without reaching the server: status 1 is a cancel, any other a failure; code is the
 * pay channel's own result code.
 */
public class LocalPayResult {
	private int status;
	private String code;

	public LocalPayResult(int status, String code) {
		this.status = status;
		this.code = code;
	}

	public int getStatus() {
		return status;
	}

	public String getCode() {
		return code;
	}
}
