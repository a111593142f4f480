// Stand-in for AdMob's rewarded video: each load reports loaded; show reports the video watched to its
// reward and closed at once. A test's failLoads makes the next loads fail (as with no network), its
// closeEarly makes the next show close before the reward.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public final class RewardedVideoAd {
	private RewardedVideoAdListener listener;
	private boolean loaded;
	private int failures;
	private boolean closeEarly;

	/** A test's call: the next count loads report a network error. */
	public void failLoads(int count) {
		failures = count;
	}

	/** A test's call: the next show closes before the video is watched to its reward. */
	public void closeEarly() {
		closeEarly = true;
	}

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(String adUnitId, AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (failures > 0) {
					failures--;
					if (listener != null) listener.onRewardedVideoAdFailedToLoad(2);
					return;
				}
				loaded = true;
				if (listener != null) listener.onRewardedVideoAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		// AdMob calls onRewardedVideoAdOpened and onRewardedVideoStarted before this; the stub
		// skips both.
		if (listener != null && !closeEarly) listener.onRewarded(new RewardItem() {});
		closeEarly = false;
		if (listener != null) listener.onRewardedVideoAdClosed();
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		listener = null;
	}
}
