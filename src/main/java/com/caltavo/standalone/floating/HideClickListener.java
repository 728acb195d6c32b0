/*
 * Handles the hide row: it tells the host, hides the button with shake-to-restore, then closes the
 * popup. Closing the popup restarts the dim timer on the hidden button.
 */
package com.caltavo.standalone.floating;

import android.view.View;

class HideClickListener implements View.OnClickListener {

    final FloatManager manager;

    HideClickListener(FloatManager owner) {
        this.manager = owner;
    }

    @Override
    public void onClick(View v) {
        FloatManager.listener.onCloseClick();
        manager.hideFloat(true);

        if (manager.popup != null) {
            manager.popup.dismiss();
        }
    }
}
