package com.dorderex.android.pay.base;

import android.app.Activity;
import android.content.Intent;

import com.dorderex.android.pay.DorderexPayConfig;
import com.dorderex.android.pay.DorderexPay;

import java.util.List;

/**
 * 支付API网关的抽象协议
 * 
 */
public interface Billing {

	/**
	 * 设置支付网关配置
	 * 
	 * @param config
	 *            支付网关配置
	 */
	public void setConfig(DorderexPayConfig config);

	/**
	 * 支付请求
	 * 
	 * @param activity
	 *            当前界面实例
	 * @param sku
	 *            商品ID
	 * @param listener
	 *            支付回调函数
	 */
	public void purchase(Activity activity, String sku,
			DorderexPay.OnResultListener listener);

	/**
	 * 查询商品库存
	 * 
	 * @param skuList
	 *            商品ID集合
	 * @param listener
	 *            查询回调函数
	 */
	public void queryInventory(List<String> skuList,
			DorderexPay.OnResultListener listener);

	/**
	 * 重新发起购买商品请求
	 * 
	 * @param skuList
	 *            商品ID集合
	 * @param listener
	 *            回调函数
	 */
	public void repurchase(List<String> skuList,
			DorderexPay.OnResultListener listener);

	/**
	 * 处理[Activity]:onActivityResult返回的结果
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @see Activity:onActivityResult
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * 销毁
	 */
	public void dispose();
}
