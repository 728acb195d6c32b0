/*
 * Callbacks from ShakeDetector for a detected shake or a missing accelerometer.
 */
package com.caltavo.standalone.floating;

public interface ShakeListener {
	void onShake();

	void onSensorUnavailable();
}
