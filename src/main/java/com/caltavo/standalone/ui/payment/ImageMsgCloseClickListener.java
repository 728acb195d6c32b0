/*
 * Dismisses the dialog it was made for; with cancel turned off, this is the only way to close it.
 */
package com.caltavo.standalone.ui.payment;

import android.view.View;

/**
 * Closes the image push dialog.
 */
class ImageMsgCloseClickListener implements View.OnClickListener {
    final ImageMsgDialog outer;

    ImageMsgCloseClickListener(ImageMsgDialog dialog) {
        outer = dialog;
    }

    @Override
    public void onClick(View view) {
        outer.dismiss();
    }
}
