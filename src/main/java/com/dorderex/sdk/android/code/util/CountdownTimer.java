/*
 * Extends Android's CountDownTimer with a fixed one-second tick and forwards each tick and the
 * finish to optional listeners. The static start and cancelRunning keep a single shared timer, and
 * each start cancels the one before it.
 */
package com.dorderex.sdk.android.code.util;

import android.os.CountDownTimer;

public class CountdownTimer extends CountDownTimer {

	private static CountdownTimer instance;
	private FinishListener listener;
	private TickListener tick;

	/**
	 * Ticks every 1000 ms. Constructing the timer does not start it; the static start does.
	 */
	public CountdownTimer(long millisInFuture) {
		super(millisInFuture, 1000);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Either listener may be null, in which case that callback is skipped.
		if(null != tick) {
			tick.onTick(millisUntilFinished);
		}
	}

	@Override
	public void onFinish() {
		if(null != listener) {
			listener.onFinish();
		}
	}

	public void setFinishListener(FinishListener listener) {
		this.listener = listener;
	}

	public void setTickListener(TickListener listener) {
		this.tick = listener;
	}

	public static void start(long millisInFuture, FinishListener finishListener, TickListener tickListener) {
		// The earlier instance is cancelled first, so only the newest one's callbacks fire.
		cancelRunning();
		instance = new CountdownTimer(millisInFuture);
		instance.setFinishListener(finishListener);
		instance.setTickListener(tickListener);
		instance.start();
	}

	public static void cancelRunning() {
		if(null != instance) {
			instance.cancel();
			// Clearing the field means a second cancelRunning, or the next start, has nothing left
			// to cancel.
			instance = null;
		}
	}

	public interface FinishListener {
		void onFinish();
	}

	public interface TickListener {
		void onTick(long millis);
	}

}
