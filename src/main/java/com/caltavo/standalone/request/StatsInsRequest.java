/*
 * Posts device params to stats/ins after calling the listener's onReady, so a splash dialog can
 * appear before the network call; StatsInsCallback handles the reply.
 */
package com.caltavo.standalone.request;

import android.app.Activity;

import com.caltavo.standalone.http.ApiUrls;
import com.caltavo.standalone.http.HttpClient;

import java.util.Map;

public class StatsInsRequest extends BaseRequest {

    InitListener listener;
    Activity activity;

    public StatsInsRequest(Activity activity) {
        this.activity = activity;
    }

    public void send(Map params) {
        if (listener != null) {
            listener.onReady();
        }
        HttpClient.getInstance().post(ApiUrls.baseUrl + "stats/ins", params, new StatsInsCallback(this));
    }

    /**
     * Must be called before send for onReady to fire.
     */
    public void setListener(InitListener listener) {
        this.listener = listener;
    }
}
