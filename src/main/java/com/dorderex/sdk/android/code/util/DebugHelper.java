/*
 * Lazily creates one shared instance under a class lock. init writes a single debug line with
 * package, version name and code, device id, locale, time zone and network state from CommonUtils,
 * and writes it again on every call.
 */
package com.dorderex.sdk.android.code.util;

import android.content.Context;

import com.dorderex.android.common.Logger;

/**
 * 调试输出打开时，把运行环境写入日志
 */
public class DebugHelper {

    private static final String TAG = "DebugHelper";

    private static DebugHelper instance;

    public static synchronized DebugHelper getInstance() {
        if (instance == null) {
            instance = new DebugHelper();
        }
        return instance;
    }

    public void init(Context context) {
        Logger.debug(TAG, "package: " + context.getPackageName()
                + ", version: " + CommonUtils.getVersionName(context) + "(" + CommonUtils.getVersionCode(context) + ")"
                + ", device: " + CommonUtils.getDeviceId(context)
                + ", locale: " + CommonUtils.getLocaleTag()
                + ", time zone: " + CommonUtils.getTimeZoneName()
                + ", network: " + CommonUtils.isNetworkConnected(context));
    }
}
