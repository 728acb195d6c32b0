/*
 * Click handler that dismisses the PayCheckDialog it was built with, whichever view it is attached
 * to.
 */
package com.caltavo.standalone.ui.payment;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final PayCheckDialog outer;

    CloseClickListener(PayCheckDialog dialog) {
        outer = dialog;
    }

    @Override
    public void onClick(View view) {
        outer.dismiss();
    }
}
