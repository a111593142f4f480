package com.dorderex.android.pay.ui;

/**
 * 支付参数的键常量
 * 
 */

public interface PayParams {

	/** 商品ID */
	public static final String skuKey = "sku";
	/** 包名 */
	public static final String packageKey = "package";
	/** 语言 */
	public static final String languageKey = "lg";
	/** 商品ID */
	public static final String skuAltKey = "sku";
	/** 游戏ID */
	public static final String gidKey = "gid";
	/** 渠道编号 */
	public static final String channelKey = "cnl";
	/** 设备IMEI */
	public static final String imeiKey = "imei";
	/** 签名 */
	public static final String signKey = "sign";
}
