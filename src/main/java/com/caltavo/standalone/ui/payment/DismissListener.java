/*
 * When the PayCheckDialog is dismissed, this cancels its pendingTask if one is set; a null
 * pendingTask is left alone.
 */
package com.caltavo.standalone.ui.payment;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final PayCheckDialog outer;

    DismissListener(PayCheckDialog dialog) {
        outer = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (outer.pendingTask != null){
            outer.pendingTask.cancel();
        }
    }
}
