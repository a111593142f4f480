/*
 * Holds one product's inventory entry, keeping both the parsed numeric price and the display text.
 */
package com.dorderex.android.pay.model;

import android.text.TextUtils;

/**
 * 商品库存
 * 
 */
public class SkuResult {
	/** 商品ID */
	public String sku;
	/** 商品名 */
	public String name;
	/** 商品价格 */
	public float price;
	/** 商品价格-带币种的文本 */
	public String priceStr;
	/** 商品描述 */
	public String desc;

	public SkuResult(String sku, String name, String price, String priceStr,
			String desc) {
		this.sku = sku;
		this.name = name;
		// A null or empty price gives 0, and "4.99" gives 4.99f; any other non-numeric text makes
		// Float.parseFloat throw NumberFormatException out of the constructor.
		this.price = TextUtils.isEmpty(price) ? 0 : Float.parseFloat(price);
		this.priceStr = priceStr;
		this.desc = desc;
	}
}
