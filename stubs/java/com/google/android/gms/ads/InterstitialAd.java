// Stand-in for AdMob's interstitial: each load reports loaded (unless a test's failLoads makes the next
// loads fail, as with no network); show reports the ad closed at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
	private static int failures;
	private AdListener listener;
	private boolean loaded;

	/** A test's call: the next count loads, of any interstitial, report a network error. */
	public static void failLoads(int count) {
		failures = count;
	}

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (failures > 0) {
					failures--;
					if (listener != null) listener.onAdFailedToLoad(2);
					return;
				}
				loaded = true;
				if (listener != null) listener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		// AdMob calls onAdOpened before onAdClosed; this stub skips it.
		if (listener != null) listener.onAdClosed();
	}
}
