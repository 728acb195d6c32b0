/*
 * Non-cancelable dialog that shows a PushMsg's content text. Its close icon dismisses it, and its
 * OK button opens the message's link in a web page.
 */
package com.caltavo.standalone.ui.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavo.standalone.util.ResourceLoader;
import com.caltavo.standalone.entity.PushMsg;

public class PushDialog extends AlertDialog {
    Activity activity;
    PushMsg pushMsg;
    private Button okButton;
    private TextView messageText;
    private ImageView closeIcon;

    public PushDialog(final Activity activity, final PushMsg msg) {
        super(activity, ResourceLoader.getResId(activity, "style", "qq5_base_dialog_style"));
        this.activity = activity;
        this.pushMsg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before initViews, because the views are looked up in this
        // layout.
        setContentView(ResourceLoader.getResId(activity, "layout", "qq5_dialog_text_push"));
        setCanceledOnTouchOutside(false);
        // Back presses and outside touches are both disabled. Within the dialog, only the close
        // icon dismisses it; the OK button leaves it open.
        setCancelable(false);
        initViews();
    }

    private void initViews() {
        messageText = (TextView) findViewById(ResourceLoader.getResId(activity, "id", "qq5_dialog_push_text"));
        closeIcon = (ImageView) findViewById(ResourceLoader.getResId(activity, "id", "qq5_dialog_push_close"));
        okButton = (Button) findViewById(ResourceLoader.getResId(activity, "id", "qq5_dialog_push_btn_ok"));
        closeIcon.setOnClickListener(new PushCloseClickListener(this));

        messageText.setText(pushMsg.getMsgContent());
        okButton.setOnClickListener(new PushLinkClickListener(this));
    }
}
