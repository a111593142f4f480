/*
 * Static helpers that take a Context or system service and keep no state, so they can be called in
 * any order. They cover the app's own version and label, a network check and a JSON value read
 * handed to the common utilities, a byte-count formatter, an APK install intent, and a one-row
 * status read from DownloadManager.
 */
package com.dorderex.sdk.storage;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.dorderex.android.common.CommonUtils;
import com.dorderex.android.common.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用信息、网络、JSON与下载的工具
 */
public class AppUtils
{
	private static PackageInfo getPackageInfo(Context context)
	{
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package can't be found, an empty PackageInfo comes back instead of
			// an exception, so getVersionName gives null and getVersionCode gives 0.
			return new PackageInfo();
		}
	}

	public static String getVersionName(Context context)
	{
		return getPackageInfo(context).versionName;
	}

	public static int getVersionCode(Context context)
	{
		return getPackageInfo(context).versionCode;
	}

	public static String getAppName(Context context)
	{
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static boolean isNetworkAvailable(Context context)
	{
		return CommonUtils.isNetworkAvailable(context);
	}

	/** 取JSON中key的值（字符串）；无此值时返回"" */
	public static String getJsonValue(String json, String key)
	{
		return JsonUtils.getJsonString(json, key);
	}

	/** 字节数转为 B/KB/MB */
	public static String formatSize(int size)
	{
		// Below 1024 the count is shown whole. For example, 1536 gives "1.5KB" and 3145728 gives
		// "3.0MB". String.format uses the default locale, so the decimal mark can differ.
		if (size < 1024)
			return size + "B";
		if (size < 1024 * 1024)
			return String.format("%.1fKB", size / 1024f);
		return String.format("%.1fMB", size / (1024f * 1024f));
	}

	/** 启动安装程序 */
	public static void installApk(Context context, Uri uri)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
		// installer open a content Uri.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}

	/**
	 * 查询下载状态
	 * 
	 * @return key: status/progress/total，value: Integer；无此下载时为空
	 */
	public static Map queryDownloadStatus(DownloadManager downloadManager, long downloadId)
	{
		Map result = new HashMap();
		Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
		// A null cursor, or a cursor with no row for this id, leaves the map empty, which is the
		// "no such download" answer.
		if (cursor == null)
			return result;
		if (cursor.moveToFirst()) {
			// Column indexes are looked up by name on each call, so the result does not depend on
			// the cursor's column order.
			result.put("status", cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)));
			result.put("progress", (int) cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)));
			result.put("total", (int) cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)));
		}
		cursor.close();
		return result;
	}
}
