/*
 * Watches the downloads provider and moves each change onto the handler's thread for the
 * ApkDownloader. The constructor posts message 0 so the progress dialog is built first. Each
 * onChange queries the download's status and posts it as message 1, which handleQueryResult
 * unpacks into handleStatus.
 */
package com.dorderex.sdk.update;

import android.annotation.SuppressLint;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;

import com.dorderex.sdk.storage.AppUtils;

import java.util.Map;

/**
 * 下载状态监控
 * 
 */
class DownloadObserver extends ContentObserver {
	final ApkDownloader downloader;

	/** 下载主线程消息处理器 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {

			// 初始化
			case 0:
				downloader.showProgressDialog();
				break;

			case 1: // 处理查询的数据
				Map result = (Map) msg.obj;
				handleQueryResult(result);
				break;
			}
		}
	};

	public DownloadObserver(ApkDownloader apkDownloader) {
		super(new Handler());
		this.downloader = apkDownloader;
		this.handler.sendEmptyMessage(0);
	}

	/**
	 * 处理查询结果
	 * 
	 * @param result
	 *            下载查询结果<br>
	 *            <ul>
	 *            key: status/progress/total<br>
	 *            value: Integer/Integer/Integer
	 */
	final void handleQueryResult(Map result) {
		// A null or empty result is ignored; otherwise status, progress and total must all hold
		// Integers, or unboxing throws.
		if (result == null || result.size() == 0) {
			return;
		}

		int status = (Integer) result.get("status");
		int progress = (Integer) result.get("progress");
		int total = (Integer) result.get("total");
		this.downloader.handleStatus(status, total, progress);
	}

	@Override
	public void onChange(boolean selfChange) {
		Message m = new Message();
		m.what = 1;
		m.obj = AppUtils.queryDownloadStatus(this.downloader.downloadManager,
				this.downloader.downloadId);
		handler.sendMessage(m);
	}
}
