/*
 * Adapter that shows the floating button again when ShakeDetector reports a shake; it ignores a
 * missing sensor.
 */
package com.caltavo.standalone.floating;

class FloatShakeListener implements ShakeListener {

    final FloatManager manager;

    FloatShakeListener(FloatManager owner) {
        this.manager = owner;
    }

    @Override
    public void onShake() {
        manager.showFloat();
    }

    @Override
    public void onSensorUnavailable() {
    }
}
