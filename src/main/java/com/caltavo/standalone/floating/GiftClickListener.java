/*
 * Forwards a tap on the popup's gift row to the static FloatActionListener that the host
 * registered.
 */
package com.caltavo.standalone.floating;

import android.view.View;

class GiftClickListener implements View.OnClickListener {

    final FloatManager manager;

    GiftClickListener(FloatManager owner) {
        this.manager = owner;
    }

    @Override
    public void onClick(View v) {
        FloatManager.listener.onGiftClick();
    }
}
