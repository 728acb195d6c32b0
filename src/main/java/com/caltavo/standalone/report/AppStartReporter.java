package com.caltavo.standalone.report;

import android.app.Activity;

import com.caltavo.standalone.http.ApiUrls;
import com.caltavo.standalone.http.HttpClient;
import com.caltavo.standalone.util.AppInstallChecker;
import com.caltavo.standalone.util.ChannelUtils;

/**
 * Reports that the game has started, with the same device params as the launch request.
 */
public class AppStartReporter {
    Activity activity;

    public AppStartReporter(Activity activity) {
        this.activity = activity;
    }

    public void report() {
        // Posts to baseUrl + "stats/start", so baseUrl must be set first. The channel is "" when
        // the manifest names none.
        HttpClient.getInstance().post(ApiUrls.baseUrl + "stats/start", ApiUrls.buildDeviceParams(AppInstallChecker.getDeviceId(activity), AppInstallChecker.getDeviceModel(activity), ChannelUtils.getChannel(activity)), new AppStartCallback(this));
    }
}
