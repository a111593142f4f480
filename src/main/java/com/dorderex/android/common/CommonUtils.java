/*
 * Static helpers for the pay code. They check connectivity, build a language-country tag and pick
 * a device identifier through a chain of fallbacks. They also test permissions and system
 * features, turn an implicit service intent into an explicit one limited to this app's package or
 * a named package, and produce a hex MD5 digest of a message joined with a secret. The methods
 * keep no state: getDeviceId relies on hasPermission, hasSystemFeature and getSystemService, and
 * getServiceIntent hands its match to buildExplicitIntent.
 */
package com.dorderex.android.common;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class CommonUtils
{

	/**
	 * True only when an active network exists and reports itself connected; a null NetworkInfo
	 * counts as offline.
	 */
	public static boolean isNetworkAvailable(Context cxt)
	{
		ConnectivityManager connectivity = (ConnectivityManager) cxt
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if ((info == null) || !info.isConnected())
			return false;
		return true;
	}

	public static String getLocaleString()
	{
		Locale locale = Locale.getDefault();
		// Yields for example "en-US"; when the locale has no country the result ends in a bare
		// hyphen, such as "en-".
		return locale.getLanguage() + "-" + locale.getCountry();
	}

	public static String getDeviceId(Context context)
	{
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Falls back when the secure ID is empty or equals one of the three fixed strings tested
		// here. The order is the build serial, then the telephony device ID if both the permission
		// and the feature are present, then a fresh random UUID that is not stored, so each call
		// reaching that step returns a different value.
		if (TextUtils.isEmpty(id) || "9774d56d682e549c".equals(id)
				|| "unknown".equals(id) || "000000000000000".equals(id))
		{
			if (!TextUtils.isEmpty(Build.SERIAL))
			{
				id = Build.SERIAL;
			}
			else
			{
				if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)
						&& hasSystemFeature(context, PackageManager.FEATURE_TELEPHONY))
				{
					TelephonyManager tm = getSystemService(context,
							Context.TELEPHONY_SERVICE);
					// Reached only when the serial is empty; a non-empty telephony ID is returned
					// at once, otherwise control drops through to the UUID.
					id = tm.getDeviceId();
					if (!TextUtils.isEmpty(id))
					{
						return id;
					}
				}
				id = UUID.randomUUID().toString();
			}
		}
		return id;
	}

	public static boolean hasPermission(Context context, String perm)
	{
		int res = context.checkCallingOrSelfPermission(perm);
		return (res == PackageManager.PERMISSION_GRANTED);
	}

	public static boolean hasSystemFeature(final Context context, String feature)
	{
		return context.getPackageManager().hasSystemFeature(feature);
	}

	/**
	 * The cast is unchecked, so the caller's target type decides T; a mismatched name and type
	 * fails with ClassCastException at the caller's assignment, not inside this method.
	 */
	public static <T> T getSystemService(Context context, String name)
	{
		return (T) context.getSystemService(name);
	}


	/**
	 * Returns an explicit copy for the first matching service whose package is this app's own or
	 * equals packageName[0]; any further varargs are ignored. It returns null when nothing matches
	 * or the query gives null. For example, with packageName "com.x" and matches from "com.y" then
	 * "com.x", the second match is chosen unless "com.y" is the app itself.
	 */
	public static Intent getServiceIntent(Context context, Intent implicitIntent, String... packageName)
	{

		PackageManager pm = context.getPackageManager();

		// 1.捕获所有匹配的Service "隐式意图集合"
		List<ResolveInfo> resolveInfos = pm.queryIntentServices(implicitIntent, 0);
		// resolveInfos如果为空，说明指定的Service未安装或者未找到
		if (resolveInfos != null)
		{
			Logger.log("current packageName = " + context.getPackageName());
			for (ResolveInfo resolveInfo : resolveInfos)
			{
				String curPackageName = resolveInfo.serviceInfo.packageName;
				if (curPackageName.equals(context.getPackageName()) ||

						(packageName != null && packageName.length > 0 && curPackageName.equals(packageName[0])))
				{
					// 用隐式意图来构造显示意图
					Logger.log("create intent...");
					return buildExplicitIntent(implicitIntent, resolveInfo);
				}
			}
		}
		return null;
	}

	/**
	 * 根据隐式意图创建显示意图
	 */
	private static Intent buildExplicitIntent(Intent implicitIntent, ResolveInfo resolveInfo)
	{

		// 取得包名和Service的类名
		String packageName = resolveInfo.serviceInfo.packageName;
		// serviceInfo.name is the service's class name, and with the package it names the
		// component. Copying the implicit intent keeps its action and extras, while setting the
		// component limits delivery to that one service.
		String className = resolveInfo.serviceInfo.name;
		Logger.log("service packageName = " + packageName);


		// 构造组件名
		ComponentName component = new ComponentName(packageName, className);
		// 创建显示意图
		Intent explicitIntent = new Intent(implicitIntent);
		// 设置组件到显示意图中
		explicitIntent.setComponent(component);
		return explicitIntent;
	}


	/**
	 * Hashes message + "#" + secret as UTF-8 bytes and writes each of the 16 digest bytes as two
	 * lowercase hex digits, giving 32 characters. It returns an empty string if MD5 or UTF-8 is
	 * unavailable.
	 */
	public static String md5(String message, String secret) {
		String result = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update((message + "#" + secret).getBytes("UTF-8"));
			byte[] raw = digest.digest();
			StringBuffer hash = new StringBuffer();
			for (int j = 0; j < raw.length; j++) {
				final int r = raw[j];
				// Masking with 0xFF maps a signed byte into 0..255, so byte -1 becomes 255 and
				// prints "ff". Byte 10 prints "a", and the branch below pads it to "0a".
				final int r2 = r & 0xFF;
				if (Integer.toHexString(r2).length() == 1) {
					hash.append("0").append(Integer.toHexString(r & 0xFF));
				}else {
					hash.append(Integer.toHexString(r & 0xFF));
				}
			}
			result = hash.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
		}
		return result;
	}
}
