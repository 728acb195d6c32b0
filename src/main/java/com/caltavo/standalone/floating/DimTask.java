/*
 * Timer task that fires after the dim delay. It posts the dark-style switch to the view's handler
 * and then starts the dock timer, unless the activity is going away.
 */
package com.caltavo.standalone.floating;

import android.os.Build;

import java.util.TimerTask;

class DimTask extends TimerTask {

    final FloatView owner;

    DimTask(FloatView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // isDestroyed exists only from API 17, so older devices skip this check and go straight to
        // posting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (owner.activity.isFinishing() || owner.activity.isDestroyed()) {
                return;
            }
        }
        // The timer runs on its own thread, so the style change is posted to the handler that the
        // view created.
        owner.handler.post(new DarkStyleRunnable(this));
        owner.scheduleDock();
    }
}
