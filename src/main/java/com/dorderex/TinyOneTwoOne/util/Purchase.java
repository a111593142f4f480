package com.dorderex.TinyOneTwoOne.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一笔谷歌内购订单（来自商店的JSON与其签名）
 */
public class Purchase {
	final String itemType;
	final String originalJson;
	final String signature;
	private final String sku;
	final String token;

	Purchase(String itemType, String originalJson, String signature) throws JSONException {
		JSONObject o = new JSONObject(originalJson);
		this.itemType = itemType;
		this.originalJson = originalJson;
		this.signature = signature;
		this.sku = o.getString("productId");
		this.token = o.optString("purchaseToken");
	}

	public String getSku() {
		return sku;
	}
}
