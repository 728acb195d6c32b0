/*
 * Tests LaunchRequest against the test server, with the stats/ins answer controlling the outcome:
 * whether a splash shows, the toast after a failed launch, and which verification page opens
 * first. Each launch bumps a shared counter when its dismissal callback runs, so one test can
 * count several launches. Timed steps are driven by advancing the Robolectric main looper's clock.
 */
package com.caltavo.standalone.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import com.caltavo.standalone.SdkTestCase;
import com.caltavo.standalone.ui.payment.SplashDialog;
import com.caltavo.standalone.util.ResourceLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

public class LaunchRequestTest extends SdkTestCase {
    /**
     * Both checks are turned off, so the launch opens no verification page.
     */
    private static final String NO_CHECKS = "{\"image\":\"i.png\",\"link\":\"http://l\",\"identity_auth\":\"0\",\"mobile_bind\":\"0\"}";
    /**
     * An array, so the lambda can increment it; it is not reset between launches in one test, so a
     * third launch expects 3.
     */
    private final int[] dismissed = new int[1];

    /**
     * stats/ins is left to each test; when it is not set, the server answers an error, which the
     * failure test uses.
     */
    private void launch(boolean showDialog) {
        server.answer("stats/start", "ok");
        // A msg_type of "none" keeps the push step from adding a dialog that the dialog assertions
        // would see.
        server.answer("user/msgpush", "{\"msg_type\":\"none\"}");
        new LaunchRequest(activity, showDialog, () -> dismissed[0]++).start(new HashMap());
    }

    /** Idles the main looper in 100 ms steps of its clock until the splash callback ran. */
    private void waitForDismissal() throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return dismissed[0] == 1;
        });
    }

    @Test
    public void theSplashShowsForTwoSecondsThenPushAndStartAreRequested() throws Exception {
        server.answer("stats/ins", NO_CHECKS);
        // Under Robolectric, uptimeMillis is the looper's fake clock, so the two-second check
        // measures the 100 ms idle steps, not wall time.
        long start = SystemClock.uptimeMillis();
        launch(true);

        // The splash has to exist immediately after start returns, before any looper idling.
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof SplashDialog && splash.isShowing());
        waitForDismissal();
        assertTrue(SystemClock.uptimeMillis() - start >= 2000);
        assertFalse(splash.isShowing());
        waitFor(() -> server.paths().contains("user/msgpush") && server.paths().contains("stats/start"));
        // The push request carries the user and token from the base setup.
        assertEquals("tok1", server.params("user/msgpush").getString("t"));
        assertEquals("u1", server.params("user/msgpush").getString("u"));
    }

    @Test
    public void withoutTheSplashTheCallbackRunsOnTheAnswer() throws Exception {
        server.answer("stats/ins", NO_CHECKS);
        launch(false);

        // Without the splash, no dialog is created, neither before nor after the answer.
        assertNull(ShadowDialog.getLatestDialog());
        waitFor(() -> dismissed[0] == 1);
        waitFor(() -> server.paths().contains("user/msgpush") && server.paths().contains("stats/start"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedLaunchToastsAndStillDismisses() throws Exception {
        // stats/ins has no answer here, so the launch fails while the splash is up; dismissal
        // still comes and stats/start is still sent.
        launch(true);

        waitForDismissal();
        assertEquals("初始化数据失败！", ShadowToast.getTextOfLatestToast());
        waitFor(() -> server.paths().contains("stats/start"));

        // Clears the first toast so the next assertion can only pass on a toast from the second
        // launch.
        ShadowToast.reset();
        // An answer that is not JSON fails the same way as a missing one; the counter reaches 2
        // because it carries over from the first launch.
        server.answer("stats/ins", "not json");
        launch(false);
        waitFor(() -> dismissed[0] == 2);
        assertEquals("初始化数据失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theIdentityCheckComesBeforeThePhoneBinding() throws Exception {
        // Both checks are required and neither is met, so identity verification must open first
        // and carry the user and token.
        server.answer("stats/ins", "{\"identity_auth\":\"1\",\"is_auth\":\"0\",\"mobile_bind\":\"1\",\"is_mobile\":\"0\"}");
        launch(false);
        JSONObject verify = signedQuery(waitForPage(), server.url() + "user/verify?_qq5data=");
        assertEquals("u1", verify.getString("u"));
        assertEquals("tok1", verify.getString("t"));

        // Without the reset, waitForPage would return the previous page at once.
        ShadowDialog.reset();
        // Identity is now verified but the phone is still unbound, so the bind page opens.
        server.answer("stats/ins", "{\"identity_auth\":\"1\",\"is_auth\":\"1\",\"mobile_bind\":\"1\",\"is_mobile\":\"0\"}");
        launch(false);
        signedQuery(waitForPage(), server.url() + "user/bind?_qq5data=");

        ShadowDialog.reset();
        // Identity checking is off and the phone is already bound, so no page opens and the
        // callback runs a third time.
        server.answer("stats/ins", "{\"identity_auth\":\"0\",\"mobile_bind\":\"1\",\"is_mobile\":\"1\"}");
        launch(false);
        waitFor(() -> dismissed[0] == 3);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Returns the address that the newest dialog's web view last loaded, waiting first for such a
     * dialog to appear.
     */
    private String waitForPage() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog page = ShadowDialog.getLatestDialog();
        WebView webView = page.findViewById(ResourceLoader.getResId(activity, "id", "qq5_web_view"));
        return shadowOf(webView).getLastLoadedUrl();
    }
}
