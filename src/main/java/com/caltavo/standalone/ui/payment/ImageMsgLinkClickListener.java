package com.caltavo.standalone.ui.payment;

import android.view.View;

import com.caltavo.standalone.ui.web.WebPageLauncher;

/**
 * Opens the image message's link in the SDK web view; the dialog stays open.
 */
class ImageMsgLinkClickListener implements View.OnClickListener {
    final ImageMsgDialog outer;

    ImageMsgLinkClickListener(ImageMsgDialog dialog) {
        outer = dialog;
    }

    @Override
    public void onClick(View view) {
        // The third argument names the layout that WebPageLauncher inflates, and that layout must
        // hold a qq5_web_view.
        WebPageLauncher.open(outer.activity, outer.pushMsg.getMsgLink(), "web_page_without_user_header");
    }
}
