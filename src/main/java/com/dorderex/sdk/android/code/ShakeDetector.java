/*
 * Turns accelerometer readings into shake events. register subscribes to the default
 * accelerometer, and onSensorChanged compares each accepted reading with the previous one; when
 * the change is fast enough it vibrates and calls the listener set through setListener. unregister
 * stops delivery.
 */
package com.dorderex.sdk.android.code;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

class ShakeDetector implements SensorEventListener {
	/**
	 * Compared with the scaled speed from onSensorChanged; a value equal to it counts as a shake.
	 */
	private static final int SHAKE_THRESHOLD = 30;
	/**
	 * Readings that arrive within this many milliseconds of the last accepted one are dropped
	 * without updating any state.
	 */
	private static final int MIN_INTERVAL = 50;

	private Context context;
	private SensorManager sensorManager;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastTime = 0;
	private Vibrator vibrator;
	private ShakeListener listener;

	public ShakeDetector(Context context) {
		this.context = context;
		sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void register() {
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	public void unregister() {
		if (null != sensorManager) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();
		// On the first event lastTime is 0, so the interval is the full clock value and the first
		// speed comes out near zero.
		long timeInterval = now - lastTime;
		if (timeInterval < MIN_INTERVAL) {
			return;
		}
		lastTime = now;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		lastX = x;
		lastY = y;
		lastZ = z;

		// Speed is the size of the change in acceleration divided by the elapsed milliseconds,
		// times 100. Example: deltas of 3, 4 and 0 over 50 ms give 5 / 50 * 100 = 10, below the
		// threshold; a change of size 15 over 50 ms gives 30, a shake.
		double speed = Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2) + Math.pow(deltaZ, 2)) / timeInterval * 100;
		if (speed >= SHAKE_THRESHOLD) {
			final long pattern[] = { 0, 200, 200, 200 };
			// Repeat index -1 plays the pattern once: no delay, 200 ms on, 200 ms off, 200 ms on.
			vibrator.vibrate(pattern, -1);
			if (null != listener) {
				listener.onShake();
			}
		}
	}

	public void setListener(ShakeListener listener) {
		this.listener = listener;
	}

	public interface ShakeListener {
		public void onShake();
	}

}
