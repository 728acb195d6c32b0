/*
 * Tests how MsgPushRequest shows a push answer: a text message opens a PushDialog and an image
 * message opens an ImageMsgDialog, and in each case the message link loads in a newly opened web
 * view dialog. Answers that are not JSON, given straight to the push and token callbacks, must
 * leave no dialog and an unchanged token.
 */
package com.caltavo.standalone.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebView;

import com.caltavo.standalone.SdkTestCase;
import com.caltavo.standalone.base.SdkConfig;
import com.caltavo.standalone.http.ApiUrls;
import com.caltavo.standalone.ui.payment.ImageMsgDialog;
import com.caltavo.standalone.ui.payment.PushDialog;
import com.caltavo.standalone.util.ResourceLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class MsgPushRequestTest extends SdkTestCase {

    /**
     * The token must be tok1, the one the server knows, or the request is rejected before any
     * answer reaches the dialog.
     */
    private Dialog push(String msg) throws Exception {
        server.answer("user/msgpush", msg);
        new MsgPushRequest(activity).send(ApiUrls.buildUserParams("u1", "tok1"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The cast is unchecked, so a wrong view type only fails where the caller uses it.
     */
    private <T extends View> T view(Dialog dialog, String id) {
        return (T) dialog.findViewById(ResourceLoader.getResId(activity, "id", id));
    }

    @Test
    public void aTextMessageOpensItsLinkAndClosesOnTheIcon() throws Exception {
        Dialog dialog = push("{\"msg_type\":\"text\",\"msg_content\":\"hello\",\"msg_link\":\"http://news/1\"}");

        assertTrue(dialog instanceof PushDialog && dialog.isShowing());
        assertEquals("hello", ((TextView) view(dialog, "qq5_dialog_push_text")).getText().toString());
        // The OK button opens the link in a new web view dialog, while the push dialog stays open
        // until its close icon is pressed.
        view(dialog, "qq5_dialog_push_btn_ok").performClick();
        WebView webView = view(ShadowDialog.getLatestDialog(), "qq5_web_view");
        assertEquals("http://news/1", shadowOf(webView).getLastLoadedUrl());
        assertTrue(dialog.isShowing());
        view(dialog, "qq5_dialog_push_close").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aPushOrTokenAnswerThatIsNotJsonIsDropped() {
        // Calls both callbacks directly, with no request; neither may open a dialog, and neither
        // may overwrite the stored token tok1.
        new MsgPushCallback(new MsgPushRequest(activity)).onSuccess("ok", "not json");
        new RefreshTokenCallback(new RefreshTokenRequest()).onSuccess("ok", "not json");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("tok1", SdkConfig.getInstance().getToken());
    }

    @Test
    public void anImageMessageShowsItsImage() throws Exception {
        // A local file path as msg_content lets the image load with no image server.
        String image = new File("src/main/res/drawable/qq5_pay_success.png").getAbsolutePath();
        Dialog dialog = push("{\"msg_type\":\"img\",\"msg_content\":\"" + image + "\",\"msg_link\":\"http://news/2\"}");

        assertTrue(dialog instanceof ImageMsgDialog && dialog.isShowing());
        ImageView imageView = view(dialog, "qq5_dialog_push_img");
        // The image loads asynchronously, so the test waits for a drawable before clicking.
        waitFor(() -> imageView.getDrawable() != null);
        imageView.performClick();
        assertEquals("http://news/2", shadowOf((WebView) view(ShadowDialog.getLatestDialog(), "qq5_web_view")).getLastLoadedUrl());
    }
}
