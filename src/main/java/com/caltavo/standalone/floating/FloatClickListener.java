/*
 * Forwards a tap on the floating button to FloatManager, which opens the popup on the docked side.
 */
package com.caltavo.standalone.floating;

import android.view.View;

class FloatClickListener implements View.OnClickListener {

    final FloatManager manager;

    FloatClickListener(FloatManager owner) {
        this.manager = owner;
    }

    @Override
    public void onClick(View v) {
        manager.onFloatClicked();
    }
}
