/*
 * Plays the SDK's five short sounds through one lazily created SoundPool. The constructor loads
 * each raw resource and records the pool's sample id under the matching constant, and play looks
 * that id up. getInstance keeps the first instance, so the Context passed on the first call is the
 * one the sounds load from.
 */
package com.dorderex.sdk.android.code.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.dorderex.sdk.android.code.R;

import java.util.HashMap;
import java.util.Map;

public final class SoundPlayer implements SoundPool.OnLoadCompleteListener {

	public static final int COIN = 0;
	public static final int SHAKE = 1;
	public static final int OPEN = 2;
	public static final int CLOSE = 3;
	public static final int BUTTON = 4;

	private static SoundPlayer instance = null;

	private int volume = 1;
	private SoundPool soundPool;
	private Map<Integer, Integer> soundIds;

	private SoundPlayer(Context context) {
		// Up to 5 streams can play at once on the music stream; the last argument is the
		// sample-rate conversion quality.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap<Integer, Integer>();

		init(context);
	}

	public static SoundPlayer getInstance(Context context) {
		if(null == instance) {
			instance = new SoundPlayer(context);
		}

		return instance;
	}

	private void init(Context context) {
		soundPool.setOnLoadCompleteListener(this);
		soundIds.put(COIN, soundPool.load(context, R.raw.dorderex_sdk_coin, 1));
		soundIds.put(SHAKE, soundPool.load(context, R.raw.dorderex_sdk_shake, 1));
		soundIds.put(OPEN, soundPool.load(context, R.raw.dorderex_sdk_open, 2));
		soundIds.put(CLOSE, soundPool.load(context, R.raw.dorderex_sdk_close, 2));
		soundIds.put(BUTTON, soundPool.load(context, R.raw.dorderex_sdk_btn, 1));
	}

	public void play(int sound) {
		// sound must be one of COIN to BUTTON, the only keys in soundIds. The int volume is used
		// as both the left and right float volume, where 1 is full and 0 is silent. Priority 0 is
		// passed, loop 0 plays the sound once, and rate 1 is normal speed.
		soundPool.play(soundIds.get(sound), volume, volume, 0, 0, 1);
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

}
