package com.dorderex.android.pay.base;

import android.webkit.JavascriptInterface;

/**
 * Web支付界面调用的JavaScript接口
 * 
 */
public interface JSInterface {

	/**
	 * 获取游戏ID
	 * 
	 * @return 游戏ID
	 */
	@JavascriptInterface
	public int getGameId();

	/**
	 * 获取访问令牌
	 * 
	 * @return 访问令牌
	 */
	@JavascriptInterface
	public String getAccessToken();

	/**
	 * 获取渠道编号
	 * 
	 * @return 渠道编号
	 */
	@JavascriptInterface
	public String getChannel();

	/**
	 * 获取当前界面语言
	 * 
	 * @return 语言代码
	 */
	@JavascriptInterface
	public int getLanguageCode();

	/**
	 * 获取设备ID
	 * 
	 * @return 设备ID
	 */
	@JavascriptInterface
	public String getDeviceId_2();

	/**
	 * 关闭界面
	 */
	@JavascriptInterface
	public void close();

	/**
	 * 填满屏幕
	 */
	@JavascriptInterface
	public void fillScreen();

	/**
	 * 包含内容
	 */
	@JavascriptInterface
	public void wrapContent();
	
	/**
	 * 显示消息框
	 * 
	 * @param style
	 *            消息框样式
	 * @param message
	 *            消息内容
	 */
	@JavascriptInterface
	public void showToast(int style, String message);

	/**
	 * 设置支付结果
	 * 
	 * @param resultCode
	 *            支付结果代码
	 * @param signData
	 *            签名数据
	 */
	@JavascriptInterface
	public void setPayResult(int resultCode, String signData);

	/**
	 * 保存签名
	 * 
	 * @param signStr
	 *            签名字符串
	 */
	@JavascriptInterface
	public void saveSign(String signStr);

}
