/*
 * Runs when the splash delay ends. It closes the splash dialog and notifies the callback if one
 * was given. It then sends a push-message request with the user id and token and reports app
 * start, both using the dialog's activity.
 */
package com.caltavo.standalone.ui.payment;

import com.caltavo.standalone.api.SplashDismissCallBack;
import com.caltavo.standalone.report.AppStartReporter;
import com.caltavo.standalone.base.SdkConfig;
import com.caltavo.standalone.http.ApiUrls;
import com.caltavo.standalone.request.MsgPushRequest;

import java.util.Map;

class SplashDismissTask implements Runnable {
    final SplashDialog dialog;
    final SplashDismissCallBack callback;

    SplashDismissTask(SplashDialog dialog, SplashDismissCallBack callBack) {
        this.dialog = dialog;
        this.callback = callBack;
    }

    @Override
    public void run() {
        // The dialog is dismissed before the callback runs, so the callback finds it already
        // closed.
        dialog.dismiss();
        if (callback != null) {
            callback.onDismiss();
        }
        Map pushParams = ApiUrls.buildUserParams(SdkConfig.getInstance()
                .getUserId(), SdkConfig.getInstance().getToken());
        MsgPushRequest pushRequest = new MsgPushRequest(dialog.activity);
        pushRequest.send(pushParams);

        AppStartReporter reporter = new AppStartReporter(dialog.activity);
        reporter.report();
    }
}
