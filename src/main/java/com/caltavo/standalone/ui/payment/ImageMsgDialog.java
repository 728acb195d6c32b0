/*
 * Takes the SDK dialog style and its layout by name. initViews then wires the close icon and image
 * taps and loads the image into its view with BitmapUtils, which caches under the activity's cache
 * directory. activity and pushMsg are package-visible so ImageMsgLinkClickListener can read them.
 */
package com.caltavo.standalone.ui.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.caltavo.standalone.util.ResourceLoader;
import com.caltavo.standalone.entity.PushMsg;

/**
 * Shows one image push message; a tap on the image opens its link, only the close icon dismisses it.
 */
public class ImageMsgDialog extends AlertDialog {
    Activity activity;
    PushMsg pushMsg;
    private ImageView messageImage;
    private ImageView closeIcon;

    public ImageMsgDialog(final Activity activity, final PushMsg msg) {
        super(activity, ResourceLoader.getResId(activity, "style", "qq5_base_dialog_style"));
        this.activity = activity;
        this.pushMsg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLoader.getResId(activity, "layout", "qq5_dialog_img_push"));
        // Back and outside taps both stay ignored, so only the close icon's listener can dismiss
        // the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // findViewById only finds views after setContentView, so initViews must follow it.
        initViews();
    }

    private void initViews() {
        messageImage = (ImageView) findViewById(ResourceLoader.getResId(activity, "id", "qq5_dialog_push_img"));
        closeIcon = (ImageView) findViewById(ResourceLoader.getResId(activity, "id", "qq5_dialog_push_close"));
        closeIcon.setOnClickListener(new ImageMsgCloseClickListener(this));

        // The message content is the image's address.
        BitmapUtils bitmapUtils = new BitmapUtils(activity, activity.getCacheDir().getPath());
        // A null content or a wrong address leaves the image empty, but the dialog still opens.
        bitmapUtils.display(messageImage, pushMsg.getMsgContent());
        messageImage.setOnClickListener(new ImageMsgLinkClickListener(this));
    }
}
