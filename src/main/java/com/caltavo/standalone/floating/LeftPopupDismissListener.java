/*
 * After the left popup closes, restarts the floating button's dim timer if the button has not been
 * removed, so it can darken and dock again.
 */
package com.caltavo.standalone.floating;

import android.content.DialogInterface;

class LeftPopupDismissListener implements DialogInterface.OnDismissListener {

    final FloatManager manager;

    LeftPopupDismissListener(FloatManager owner) {
        this.manager = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (manager.floatView != null) {
            manager.floatView.scheduleDim();
        }
    }
}
