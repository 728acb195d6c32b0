/*
 * Connects the stats request's progress to the launch flow. When showDialog is set, the splash
 * dialog is shown on ready and dismissed after a delay on finish or error, and the dialog receives
 * the dismiss callback. Otherwise no dialog appears; the dismiss callback fires at once, and then
 * finishLaunch sends the push request and the start report.
 */
package com.caltavo.standalone.request;

import com.caltavo.standalone.api.CaltaVo;
import com.caltavo.standalone.base.Logger;
import com.caltavo.standalone.util.ToastUtil;
import com.caltavo.standalone.ui.payment.SplashDialog;

class LaunchInitCallback implements InitListener {
    final LaunchRequest launchRequest;
    final SplashDialog dialog;

    LaunchInitCallback(LaunchRequest launchRequest, SplashDialog dialog) {
        this.launchRequest = launchRequest;
        this.dialog = dialog;
    }

    @Override
    public void onReady() {
        if (launchRequest.showDialog) {
            dialog.show();
        }
    }

    @Override
    public void onFinished() {
        if (launchRequest.showDialog) {
            dialog.dismissAfterDelay(launchRequest.dismissCallback);
        } else {
            if (launchRequest.dismissCallback != null) {
                launchRequest.dismissCallback.onDismiss();
            }

            launchRequest.finishLaunch();
        }
    }

    @Override
    public void onError(final String msg) {
        Logger.i("CaltaVo", CaltaVo.class, "sdk is init failed!");
        // After the toast, an error ends the launch the same way success does, so the flow
        // continues.
        ToastUtil.show(launchRequest.activity, "初始化数据失败！");
        if (launchRequest.showDialog) {
            dialog.dismissAfterDelay(launchRequest.dismissCallback);
        } else {
            if (launchRequest.dismissCallback != null) {
                launchRequest.dismissCallback.onDismiss();
            }

            launchRequest.finishLaunch();
        }
    }
}
