/*
 * Registers one user and canned answers keyed by path on a local SdkServer, points both ApiUrls at
 * it, then builds GameActivity. It checks that a FloatView was added to the window manager. It
 * then alternates short real sleeps with advances of the main looper's clock, so answers produced
 * on server threads reach main-thread callbacks. Last, it taps the pay button.
 */
package com.caltavo.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.caltavo.standalone.floating.FloatView;
import com.caltavo.standalone.http.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import sdkserver.SdkServer;

/**
 * Runs GameActivity under Robolectric against the SDK server stand-in on 127.0.0.1 and prints what
 * the SDK did. The payment plugin stand-in answers unpaid, so the purchase ends as "process".
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    private SdkServer server;
    /**
     * How many of the server's paths and shown dialogs runFor has already printed, so each is
     * printed once.
     */
    private int printedRequests;
    private int printedDialogs;

    @Test
    public void run() throws Exception {
        // Built with the same secret that GameActivity puts into SdkConfig.
        server = new SdkServer(GameActivity.APP_SECRET);
        // The same user, token and refresh token the activity configures, so the server recognises
        // them.
        server.addUser(GameActivity.USER_ID, GameActivity.TOKEN, GameActivity.REFRESH_TOKEN);
        server.answer("stats/ins", "{\"identity_auth\":\"0\",\"mobile_bind\":\"0\"}");
        server.answer("stats/start", "ok");
        server.answer("user/msgpush", "{\"msg_type\":\"text\",\"msg_content\":\"Double gems today!\",\"msg_link\":\"http://127.0.0.1/news\"}");
        // The one payment's code, pay/card, is the same path that the next line answers with an
        // order id.
        server.answer("pay/payment", "[{\"id\":\"1\",\"code\":\"pay/card\",\"name\":\"Card\",\"icon\":\"\",\"other\":\"\",\"check\":\"card\"}]");
        server.answer("pay/card", "{\"order_id\":\"order-1\"}");
        // Both bases are set before the activity is built, so its first requests already go to the
        // local server.
        ApiUrls.baseUrl = server.url();
        ApiUrls.passportUrl = server.url();
        System.out.println("server stand-in on " + server.url());

        // setup() runs onCreate, which starts the launch request and shows the floating button.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        WindowManager windowManager = (WindowManager) game.getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        System.out.println("sdk: floating button shown: " + windows.stream().anyMatch(view -> view instanceof FloatView));
        // payDialog is only set once the splash callback runs, so this wait must cover the launch
        // before the next lines read it.
        runFor(3000);

        System.out.println("player: taps the pay button");
        // The id is looked up by name, as ResourceLoader does; a null payDialog here would throw.
        View payButton = game.payDialog.findViewById(game.getResources().getIdentifier("qq5_pay_button", "id", game.getPackageName()));
        payButton.performClick();
        runFor(1000);
        server.stop();
    }

    /** Runs the main looper for the given time of its clock, printing each request and dialog as it comes. */
    private void runFor(long millis) throws InterruptedException {
        // Each step sleeps 20 ms of real time, then moves the looper 100 ms; for example,
        // runFor(3000) takes 30 steps.
        for (long t = 0; t < millis; t += 100) {
            // Real time lets the server threads answer before the looper runs the callbacks they
            // posted.
            Thread.sleep(20);
            List<String> paths = server.paths();
            for (; printedRequests < paths.size(); printedRequests++) {
                System.out.println("server: got " + paths.get(printedRequests));
            }
            // The paused looper's clock moves forward 100 ms, and tasks that fall due run in
            // order.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The shown-dialogs list only grows, so the printedDialogs index picks out the new
            // dialogs.
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (; printedDialogs < dialogs.size(); printedDialogs++) {
                System.out.println("sdk: opened " + dialogs.get(printedDialogs).getClass().getSimpleName());
            }
        }
    }
}
