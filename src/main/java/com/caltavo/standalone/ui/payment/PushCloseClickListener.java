/*
 * Click handler for PushDialog's close icon; it dismisses the dialog it was built with.
 */
package com.caltavo.standalone.ui.payment;

import android.view.View;

class PushCloseClickListener implements View.OnClickListener {
    final PushDialog outer;

    PushCloseClickListener(PushDialog dialog) {
        outer = dialog;
    }

    @Override
    public void onClick(View view) {
        outer.dismiss();
    }
}
