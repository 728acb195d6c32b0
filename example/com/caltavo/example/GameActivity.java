/*
 * Fills the SdkConfig singleton with app and user credentials, starts a LaunchRequest whose
 * dismiss callback builds and shows a PayCheckDialog, then registers itself as the floating
 * button's listener and shows the button. The config must be filled before the dialog opens,
 * because PayCheckDialog reads the user id and token from SdkConfig in its onCreate.
 */
package com.caltavo.example;

import android.app.Activity;
import android.os.Bundle;

import com.caltavo.standalone.base.SdkConfig;
import com.caltavo.standalone.floating.FloatActionListener;
import com.caltavo.standalone.floating.FloatManager;
import com.caltavo.standalone.request.LaunchRequest;
import com.caltavo.standalone.ui.payment.PayCheckDialog;

import java.util.HashMap;

/**
 * Plays the game's part: sets the SDK up, launches it with the splash, shows the floating button and,
 * once the splash is gone, opens the payment dialog for one purchase.
 */
public class GameActivity extends Activity implements FloatActionListener {
    static final String APP_SECRET = "example-secret";
    static final String USER_ID = "player-1";
    static final String TOKEN = "token-0";
    static final String REFRESH_TOKEN = "refresh-0";
    /**
     * Stays null until the splash-dismiss callback runs; GameExample reads it after running the
     * main looper.
     */
    PayCheckDialog payDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkConfig config = SdkConfig.getInstance();
        // Only the application context is kept, so the config does not hold on to this Activity.
        config.setContext(this);
        config.setAppId("example-app");
        config.setAppKey("example-key");
        config.setAppSecret(APP_SECRET);
        config.setUserId(USER_ID);
        config.setToken(TOKEN);
        config.setRefreshToken(REFRESH_TOKEN);

        new LaunchRequest(this, true, () -> {
            System.out.println("game: the splash is gone, opening the shop");
            payDialog = new PayCheckDialog(this, "60 gems", status -> System.out.println("game: payment result = " + status));
            payDialog.show();
        }).start(new HashMap());

        // The listener is static and is set before showFloat, the same order FloatManagerTest
        // uses.
        FloatManager.setListener(this);
        FloatManager.getInstance().setActivity(this);
        FloatManager.getInstance().showFloat();
    }

    public void onGiftClick() {
        System.out.println("game: gift clicked");
    }

    public void onStrategyClick() {
        System.out.println("game: strategy clicked");
    }

    /**
     * Called when the popup's hide item is tapped; FloatManagerTest shows the button is GONE
     * afterwards until a shake.
     */
    public void onCloseClick() {
        System.out.println("game: floating button hidden");
    }
}
