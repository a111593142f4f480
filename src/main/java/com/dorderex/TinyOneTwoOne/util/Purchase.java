/*
 * One store purchase parsed from JSON. A missing productId throws JSONException, and a missing
 * purchaseToken becomes "".
 */
package com.dorderex.TinyOneTwoOne.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一笔谷歌内购订单（来自商店的JSON）
 */
public class Purchase {
	private final String sku;
	final String token;

	Purchase(String originalJson) throws JSONException {
		JSONObject o = new JSONObject(originalJson);
		this.sku = o.getString("productId");
		this.token = o.optString("purchaseToken");
	}

	public String getSku() {
		return sku;
	}
}
