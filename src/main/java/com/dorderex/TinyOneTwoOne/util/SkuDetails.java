/*
 * Item details parsed from store JSON. productId is required; a missing price reads as "" and a
 * missing price_amount_micros as 0.
 */
package com.dorderex.TinyOneTwoOne.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品信息（来自商店的JSON）
 */
public class SkuDetails {
	private final String sku;
	private final String price;
	private final long priceAmountMicros;

	SkuDetails(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		sku = o.getString("productId");
		price = o.optString("price");
		priceAmountMicros = o.optLong("price_amount_micros");
	}

	public String getSku() {
		return sku;
	}

	/** 以百万分之一货币单位计的价格 */
	public long getPriceAmountMicros() {
		return priceAmountMicros;
	}

	/** 带货币符号的价格文字 */
	public String getPrice() {
		return price;
	}
}
