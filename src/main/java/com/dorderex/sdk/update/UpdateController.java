/*
 * Runs an update check: it returns early when there is no network, otherwise it starts a
 * CheckUpdateTask. When that task reports a newer build, a dialog opens whose confirm button
 * starts an ApkDownloader. The downloader is kept so that dispose can cancel it.
 */
package com.dorderex.sdk.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.dorderex.sdk.storage.AppUtils;

/**
 * 检查更新控制器
 * 
 */
class UpdateController {
	Context context;
	ApkDownloader downloader;

	public UpdateController(Context context) {
		this.context = context;
	}

	/**
	 * 显示更新提示框
	 * 
	 * @param appVersion
	 *            APP版本
	 * @param buildVersion
	 *            APP内部版本号
	 * @param desc
	 *            更新描述
	 * @param downloadUrl
	 *            APK升级包下载HTTP地址
	 */
	final void showUpdateDialog(String appVersion, int buildVersion,
			String desc, final String downloadUrl) {

		// buildVersion is an int formatted with %s, which prints its decimal text; for example, 42
		// becomes "42".
		String msg = String.format("\u53d1\u73b0\u65b0\u7248\u672c\uff1a%s\n\u7248\u672c\u7f16\u53f7\uff1a%s\n\u66f4\u65b0\u65e5\u5fd7\uff1a\n%s", appVersion, buildVersion,
				desc);
		AlertDialog dialog = new AlertDialog.Builder(this.context,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("\u7248\u672c\u66f4\u65b0").setMessage(msg)
				.setPositiveButton("\u66f4\u65b0", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Each confirm replaces the field, so dispose only cancels the most recent
						// download.
						downloader = new ApkDownloader(context, downloadUrl);
						downloader.start();
						dialog.dismiss();
					}
				})
				.setNegativeButton("\u6682\u4e0d\u66f4\u65b0", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).setCancelable(false).create();
		dialog.show();
	}

	public void dispose() {
		// The field is null until the user confirms an update, so calling dispose before then does
		// nothing.
		if (this.downloader != null) {
			this.downloader.cancel();
		}
	}

	public void checkUpdate(UpdateRequest request) {
		if (!AppUtils.isNetworkAvailable(context)) {
			Log.w("CheckUpdateError", "\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u68c0\u67e5\u66f4\u65b0\u5931\u8d25");
			return;
		}

		new CheckUpdateTask(this).execute(request);
	}
}
