/*
 * Process-wide entry point that builds an update request from the app's package name, version name
 * and version code, then starts a check.
 */
package com.dorderex.sdk.update;

import android.app.Activity;

import com.dorderex.sdk.storage.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用在线更新管理
 * 
 */
public class UpdateManager {

	private static UpdateManager instance = null;
	private UpdateController controller;

	private UpdateManager() {
	}

	public static UpdateManager getInstance() {
		// Locking on the class means lazy creation happens at most once across threads.
		synchronized (UpdateManager.class) {
			if (instance == null) {
				instance = new UpdateManager();
			}
			return instance;
		}
	}

	public void checkUpdate(Activity activity) {
		UpdateRequest request = new UpdateRequest();
		// Type 0 replaces the request's default of 1.
		request.setType(0);
		Map params = new HashMap();
		params.put("pkg_name", activity.getPackageName());
		params.put("pkg_version", AppUtils.getVersionName(activity));
		params.put("pkg_build", AppUtils.getVersionCode(activity));
		request.setParams(params);

		// Each call replaces the controller, so dispose only reaches the download started from the
		// last check.
		this.controller = new UpdateController(activity);
		this.controller.checkUpdate(request);
	}

	public void dispose() {
		if (this.controller != null) {
			this.controller.dispose();
		}
	}

}
