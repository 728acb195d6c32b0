/*
 * Detects shakes from accelerometer samples and notifies a ShakeListener. start registers for
 * accelerometer events at UI rate, or reports that the sensor is unavailable. onSensorChanged
 * keeps samples at least 70 ms apart, scales the change since the previous sample into a speed,
 * and reports a shake above the threshold at most once per second. stop unregisters.
 */
package com.caltavo.standalone.floating;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 加速度传感器数据摇一摇监控
 *
 */
public class ShakeDetector implements SensorEventListener {
	private ShakeListener listener;
	private Context context;
	private SensorManager sensorManager;
	private float lastX, lastY, lastZ;
	/**
	 * lastTriggerTime starts at construction, so a shake within a second of creating the detector
	 * is ignored; lastSampleTime starts at 0.
	 */
	private long lastSampleTime, lastTriggerTime = System.currentTimeMillis();
	private static final int CHECK_INTERVAL = 70;
	private static final double SHAKE_SPEED_THRESHOLD = 3000;

	public ShakeDetector(Context c, ShakeListener l) {
		context = c;
		listener = l;
	}

	public void start() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// Each failure path reports onSensorUnavailable and registers nothing.
		if (sensorManager == null) {
			if (listener != null) {
				listener.onSensorUnavailable();
			}
			return;
		}

		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			if (!sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI) && listener != null) {
				listener.onSensorUnavailable();
			}
		} else if (listener != null) {
			listener.onSensorUnavailable();
		}
	}

	public void stop() {
		// Nulling the manager makes repeated stop calls do nothing; start fetches it again.
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
			sensorManager = null;
		}
	}

	@Override public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// IGNORE
	}

	@Override public void onSensorChanged(SensorEvent event) {
		long startTime = System.currentTimeMillis();
		long timeInterval = startTime - lastSampleTime;
		// Samples less than 70 ms after the last accepted one are dropped without updating the
		// stored values.
		if (timeInterval < CHECK_INTERVAL) {
			return;
		}

		lastSampleTime = startTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		// Change on each axis since the last accepted sample; the first sample is compared with
		// zero, but its interval since time 0 is so large that its speed is near zero.
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		lastX = x;
		lastY = y;
		lastZ = z;

		// Example: deltas 3, 4 and 0 over 100 ms give 5 / 100 * 10000 = 500, below 3000; reaching
		// 3000 over 70 ms needs a change of about 21.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
		if (speed < SHAKE_SPEED_THRESHOLD) {
			return;
		}

		if (!passCooldown()) {
			return;
		}

		if (listener != null) {
			listener.onShake();
		}
	}

	private boolean passCooldown() {
		long present = System.currentTimeMillis();
		long timeDelta = present - lastTriggerTime;
		// Only a passing check moves lastTriggerTime, so repeated shakes inside the 1000 ms window
		// do not extend it; a zero or negative delta passes.
		if (0 < timeDelta && timeDelta <= 1000) {
			return false;
		}
		lastTriggerTime = present;

		return true;
	}

}
