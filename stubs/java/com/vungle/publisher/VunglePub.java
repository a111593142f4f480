// Stand-in for the Vungle publisher SDK: an ad is playable after init; playing it reports a completed view.
package com.vungle.publisher;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class VunglePub {
	private static final VunglePub instance = new VunglePub();
	private final List<EventListener> listeners = new ArrayList<>();
	private boolean playable;

	public static VunglePub getInstance() {
		return instance;
	}

	public void init(Context context, String appId) {
		playable = true;
	}

	public void setEventListeners(EventListener... eventListeners) {
		listeners.clear();
		for (EventListener l : eventListeners) {
			listeners.add(l);
			l.onAdPlayableChanged(playable);
		}
	}

	public void clearEventListeners() {
		listeners.clear();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public boolean isAdPlayable() {
		return playable;
	}

	/**
	 * Nothing is shown, unlike Vungle's full-screen video ad; listeners get start, a completed
	 * view and end at once.
	 */
	public void playAd() {
		if (!playable) {
			for (EventListener l : listeners) l.onAdUnavailable("not initialized");
			return;
		}
		for (EventListener l : listeners) {
			l.onAdStart();
			l.onVideoView(true, 0, 0);
			l.onAdEnd(true);
		}
	}
}
