/*
 * Starts the launch sequence. start posts the device id, model and channel to the stats endpoint,
 * and LaunchInitCallback decides about the splash dialog and when to finish. finishLaunch then
 * requests a push message with the stored user id and token and reports the app start. The fields
 * are package-private so that the callback can read them.
 */
package com.caltavo.standalone.request;

import android.app.Activity;

import com.caltavo.standalone.api.SplashDismissCallBack;
import com.caltavo.standalone.base.SdkConfig;
import com.caltavo.standalone.http.ApiUrls;
import com.caltavo.standalone.report.AppStartReporter;
import com.caltavo.standalone.util.AppInstallChecker;
import com.caltavo.standalone.util.ChannelUtils;
import com.caltavo.standalone.ui.payment.SplashDialog;

import java.util.Map;

public class LaunchRequest extends BaseRequest {

    Activity activity;
    boolean showDialog;
    SplashDismissCallBack dismissCallback;

    public LaunchRequest(Activity activity, boolean showDialog, SplashDismissCallBack dismissCallback) {
        this.activity = activity;
        this.dismissCallback = dismissCallback;
        this.showDialog = showDialog;
    }

    public void start(Map params) {
        SplashDialog dialog = new SplashDialog(activity);
        StatsInsRequest statsInsRequest = new StatsInsRequest(activity);
        // The listener must be set before send, because send calls onReady synchronously before
        // posting.
        statsInsRequest.setListener(new LaunchInitCallback(this, dialog));
        statsInsRequest.send(ApiUrls.buildDeviceParams(AppInstallChecker.getDeviceId(activity), AppInstallChecker.getDeviceModel(activity), ChannelUtils.getChannel(activity)));
    }

    void finishLaunch() {
        // Reads the user id and token at call time, so it sees any value stored since start,
        // including one written by a token refresh.
        MsgPushRequest request= new MsgPushRequest(activity);
        request.send(ApiUrls.buildUserParams(SdkConfig.getInstance().getUserId(), SdkConfig.getInstance().getToken()));
        new AppStartReporter(activity).report();
    }
}
