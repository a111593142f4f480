// Stand-in for the analytics library: records its events to the log.
package com.tianti;

import android.content.Context;
import android.util.Log;

public class AppLogger {
	private static final String TAG = "AppLogger";

	public static void setDebugLog(int level, int channel) {
		Log.d(TAG, "setDebugLog level=" + level + " channel=" + channel);
	}

	public static void init(Context context, String appKey, String channel) {
		Log.d(TAG, "init " + context.getPackageName() + " appKey=" + appKey + " channel=" + channel);
	}

	public static void onStart() {
		Log.d(TAG, "onStart");
	}

	public static void onEnd() {
		Log.d(TAG, "onEnd");
	}

	public static void onExit() {
		Log.d(TAG, "onExit");
	}
}
