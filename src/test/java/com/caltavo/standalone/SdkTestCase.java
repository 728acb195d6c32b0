package com.caltavo.standalone;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.caltavo.standalone.base.SdkConfig;
import com.caltavo.standalone.http.ApiUrls;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Callable;

import sdkserver.SdkServer;

/**
 * Starts the SDK server stand-in on 127.0.0.1, sets the SDK up as a game does, and gives the test an
 * Activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    /**
     * The server and SdkConfig receive the same secret, so both sides use one value.
     */
    protected static final String SECRET = "app-secret";
    protected SdkServer server;
    protected Activity activity;

    @Before
    public void setUpSdk() throws Exception {
        server = new SdkServer(SECRET);
        server.addUser("u1", "tok1", "rt1");
        // Pointed at the local server before any SDK request is made.
        ApiUrls.baseUrl = server.url();
        ApiUrls.passportUrl = server.url();
        // SdkConfig is a singleton that outlives each test, so every field is set again here.
        SdkConfig config = SdkConfig.getInstance();
        config.setContext(RuntimeEnvironment.getApplication());
        config.setAppId("app1");
        config.setAppKey("key1");
        config.setAppSecret(SECRET);
        config.setUserId("u1");
        config.setToken("tok1");
        config.setRefreshToken("rt1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        // A new server starts in every @Before, so each test's server is stopped here.
        server.stop();
    }

    /** The params that the SDK signed into a URL after the given prefix. */
    protected static JSONObject signedQuery(String url, String prefix) throws Exception {
        assertTrue(url, url.startsWith(prefix));
        return decode(url.substring(prefix.length()));
    }

    /** The JSON inside the SDK's Base64 request data. */
    protected static JSONObject decode(String data) throws Exception {
        // The basic decoder rejects line breaks, which matches Base64Util's NO_WRAP output.
        return new JSONObject(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds, as the answers arrive from other threads. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 500 rounds of 10 ms each, about 5 s of real time.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
