/*
 * Asks an update server, off the UI thread, whether a newer build exists, and passes any positive
 * answer to the UpdateController. doInBackground sends the request and returns the raw response
 * text, or an empty string if sending throws. onPostExecute then parses that text on the main
 * thread and opens the update dialog only when the code is 1.
 */
package com.dorderex.sdk.update;

import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;

import com.dorderex.sdk.storage.AppUtils;

class CheckUpdateTask extends AsyncTask<UpdateRequest, Void, String> {
	final UpdateController controller;

	CheckUpdateTask(UpdateController controller) {
		this.controller = controller;
	}

	/**
	 * 请求更新信息
	 * 
	 * @return 更新信息
	 */
	protected String requestUpdateInfo(UpdateRequest... args) {
		String result = "";
		UpdateRequest request = args[0];
		// The dorderex.update.url system property overrides the endpoint; without it, a built-in
		// default is used.
		request.setUrl(System.getProperty("dorderex.update.url", "http://192.168.1.52:11102/api/packagecheck"));
		try {
			result = HttpClient.send(request);
		} catch (Exception e) {
			// String.valueOf turns a null exception message into the text "null" before logging.
			Log.e("CheckUpdateError", String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 处理查询结果，验证结果、弹出对话框
	 * 
	 * @param result
	 *            查询结果，含code与data字段
	 */
	protected void handleResponse(String result) {
		try {
			// A missing or non-numeric code or build_id throws into the catch below, which only
			// logs, so no dialog is shown.
			int code = Integer.parseInt(AppUtils.getJsonValue(result, "code"));
			// 需要更新
			if (code == 1) {
				String dataStr = AppUtils.getJsonValue(result, "data");
				String appVersion = AppUtils.getJsonValue(dataStr,
						"version_id");
				int buildVersion = Integer.parseInt(AppUtils.getJsonValue(
						dataStr, "build_id"));
				// The description arrives as HTML; fromHtml removes the markup so the dialog shows
				// plain text.
				String desc = Html.fromHtml(
						AppUtils.getJsonValue(dataStr, "description"))
						.toString();
				String downloadUrl = AppUtils.getJsonValue(dataStr, "download");

				// 显示更新对话框
				this.controller.showUpdateDialog(appVersion, buildVersion,
						desc, downloadUrl);
			}
			// 无需更新
			else {
				Log.d("Update", "The app is current and do not need to be updated.");
			}
		} catch (Exception e) {
			Log.e("CheckUpdateError", e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(UpdateRequest... params) {
		return requestUpdateInfo(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}

	@Override
	protected void onPreExecute() {
	}
}
