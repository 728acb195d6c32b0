/*
 * Click handler for PushDialog's OK button. It opens the push message's link in a web page without
 * the user header and leaves the dialog shown.
 */
package com.caltavo.standalone.ui.payment;

import android.view.View;

import com.caltavo.standalone.ui.web.WebPageLauncher;

class PushLinkClickListener implements View.OnClickListener {
    final PushDialog outer;

    PushLinkClickListener(PushDialog dialog) {
        outer = dialog;
    }

    @Override
    public void onClick(View view) {
        WebPageLauncher.open(outer.activity, outer.pushMsg.getMsgLink(), "web_page_without_user_header");
    }
}
