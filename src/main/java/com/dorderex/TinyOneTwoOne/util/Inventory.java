/*
 * Holds what queryInventoryAsync found, keyed by SKU, in two maps: owned purchases and item
 * details. Only the billing package adds entries. A later entry with the same SKU replaces the
 * earlier one, and unknown SKUs give false or null.
 */
package com.dorderex.TinyOneTwoOne.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询所得：已拥有的商品和商品信息
 */
public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<>();
	private final Map<String, SkuDetails> details = new HashMap<>();

	void addPurchase(Purchase p) {
		purchases.put(p.getSku(), p);
	}

	void addSkuDetails(SkuDetails d) {
		details.put(d.getSku(), d);
	}

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	public boolean hasDetails(String sku) {
		return details.containsKey(sku);
	}

	public SkuDetails getSkuDetails(String sku) {
		return details.get(sku);
	}
}
