/*
 * Immutable outcome of a billing call: a response code, where 0 is success and negative values are
 * BillingHelper's own errors, and a message used only by toString.
 */
package com.dorderex.TinyOneTwoOne.util;

/**
 * 谷歌内购操作的结果：应答码（0为成功）和说明
 */
public class BillingResult {
	private final int response;
	private final String message;

	BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == BillingHelper.RESPONSE_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "BillingResult: " + message + " (response: " + response + ")";
	}
}
