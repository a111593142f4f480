/*
 * Passes screen width, height and the adapted dialog size through to the SDK's ScreenUtils, so the
 * payment library gets the same numbers as the SDK screens. getScreenSize gives width then height.
 */
package com.dorderex.android.common;

import android.content.Context;

/**
 * 屏幕尺寸（支付弹窗用）
 */
public class ScreenUtils
{
	public static int getScreenWidth(Context context)
	{
		return com.dorderex.sdk.android.code.util.ScreenUtils.getScreenWidth(context);
	}

	public static int getScreenHeight(Context context)
	{
		return com.dorderex.sdk.android.code.util.ScreenUtils.getScreenHeight(context);
	}

	/** 弹窗的宽和高 */
	public static int[] getScreenSize(Context context)
	{
		return com.dorderex.sdk.android.code.util.ScreenUtils.getAdaptedSize(context);
	}
}
