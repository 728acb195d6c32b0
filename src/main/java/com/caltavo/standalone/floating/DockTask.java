/*
 * Timer task that scheduleDock starts one second after the dim step. It posts the edge-docking
 * step to the view's handler unless the activity is finishing or destroyed.
 */
package com.caltavo.standalone.floating;

import android.os.Build;

import java.util.TimerTask;

class DockTask extends TimerTask {

    final FloatView owner;

    DockTask(FloatView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (owner.activity.isFinishing() || owner.activity.isDestroyed()) {
                return;
            }
        }
        owner.handler.post(new DockRunnable(this));
    }
}
