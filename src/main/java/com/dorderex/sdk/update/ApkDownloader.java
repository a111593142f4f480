/*
 * Downloads an update APK through the system DownloadManager, shows its progress in a dialog and
 * launches the installer when it finishes. start enqueues the request and registers a
 * DownloadObserver on the downloads content URI. The observer builds the progress dialog first,
 * then sends each status change back into handleStatus. A successful or failed status unregisters
 * the observer and dismisses the dialog. cancel unregisters the observer and removes the download,
 * relying on the manager, id and observer that start sets.
 */
package com.dorderex.sdk.update;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.dorderex.sdk.storage.AppUtils;
import com.dorderex.sdk.storage.DownloadFileHelper;

/**
 * APK升级包下载管理
 * 
 */
class ApkDownloader {
	public static final Uri DOWNLOADS_URI = Uri
			.parse("content://downloads/my_downloads");

	DownloadManager downloadManager = null;
	long downloadId;
	private Context context;
	private ProgressDialog progressDialog;
	/** APK下载地址 */
	private String url;
	/** APK文件名 */
	private String fileName;
	private DownloadObserver observer;

	public ApkDownloader(Context context, String url) {
		this.context = context;
		this.url = url;
		// A given URL always maps to the same name, such as "-123.apk" when the hash is negative,
		// and any earlier copy under that name is deleted before the new download.
		this.fileName = this.url.hashCode() + ".apk";
		// 先删除同名的APK文件
		DownloadFileHelper.deleteFile(fileName);
	}

	/**
	 * 处理下载的状态
	 * 
	 * @param status
	 *            下载的状态
	 */
	final void handleStatus(int status, int total, int progress) {
		switch (status) {
		case DownloadManager.STATUS_PENDING:
			break;
		case DownloadManager.STATUS_PAUSED:
			break;
		case DownloadManager.STATUS_RUNNING:
			// Negative totals are skipped, so the bar keeps its last values until a usable size
			// arrives.
			if (total >= 0) {
				try {
					progressDialog.setMax(total);
					progressDialog.setProgress(progress);
					progressDialog.setProgressNumberFormat(String.format(
							"%s/%s", AppUtils.formatSize(progress),
							AppUtils.formatSize(total)));
				} catch (Exception e) {
					// Failures are only logged, so a dialog problem never escapes into the
					// observer's message handling.
					Log.e("DownloadError", e.getMessage());
				}
			}
			break;
		case DownloadManager.STATUS_SUCCESSFUL:
			// Unregistering first stops further callbacks once this download has ended.
			this.context.getContentResolver().unregisterContentObserver(this.observer);
			try {
				progressDialog.dismiss();

				// 启动安装程序
				Uri uri = downloadManager
						.getUriForDownloadedFile(downloadId);
				AppUtils.installApk(context, uri);

			} catch (Exception e) {
				Log.e("DownloadError", e.getMessage());
			}
			break;
		case DownloadManager.STATUS_FAILED:
			this.context.getContentResolver().unregisterContentObserver(this.observer);
			try {
				progressDialog.dismiss();
				Toast.makeText(context, "\u4e0b\u8f7d\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Log.e("DownloadError", e.getMessage());
			}
			break;
		}
	}

	/**
	 * 建立下载请求
	 * 
	 * @return 下载请求
	 */
	private DownloadManager.Request buildRequest() {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(this.url));

		// 设置文件的保存的位置
		request.setDestinationInExternalPublicDir(
				DownloadFileHelper.DOWNLOAD_DIR, this.fileName);

		// 移动网络情况下是否允许漫游
		request.setAllowedOverRoaming(false);

		// 设置通知栏的标题
		request.setTitle(AppUtils.getAppName(context));
		// 设置通知栏的message
		request.setDescription("\u6b63\u5728\u4e0b\u8f7d...");

		// With VISIBILITY_VISIBLE, the notification shows only while the download runs and is
		// removed when it completes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

		// 设置文件的MIME 类型
		request.setMimeType("application/vnd.android.package-archive");
		return request;
	}

	public void start() {
		this.downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		// enqueue returns the id that the observer's status queries, the install step and cancel
		// all use to find this download.
		this.downloadId = downloadManager.enqueue(buildRequest());

		this.observer = new DownloadObserver(this);
		// Passing true also reports changes to URIs below this one, so updates to single download
		// rows reach the observer.
		this.context.getContentResolver().registerContentObserver(
				DOWNLOADS_URI, true, this.observer);
	}

	final void showProgressDialog() {
		progressDialog = new ProgressDialog(this.context,
				ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setTitle(AppUtils.getAppName(this.context));
		progressDialog.setMessage("\u6b63\u5728\u4e0b\u8f7d\uff0c\u8bf7\u7a0d\u5019...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		// The button only closes the dialog; the download and observer keep running, with the
		// system notification still showing.
		progressDialog.setButton("\u540e\u53f0\u66f4\u65b0",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		progressDialog.show();
	}

	public void cancel() {
		this.context.getContentResolver()
				.unregisterContentObserver(this.observer);
		// DownloadManager.remove stops the download and deletes its file if one was written.
		this.downloadManager.remove(this.downloadId);
	}

}
