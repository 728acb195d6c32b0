/*
 * Handles the final check: a status still at wait is shown as fail, as is a network failure, so
 * the dialog ends in a settled state.
 */
package com.caltavo.standalone.request;

import com.caltavo.standalone.base.Logger;
import com.caltavo.standalone.http.HttpCallback;

class PayCheckRunnableCallback implements HttpCallback {
    final PayCheckRunnable runnable;

    PayCheckRunnableCallback(PayCheckRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSuccess(String msg, String data) {
        Logger.i("CALTAVO", PayCheckRequest.class, data);

        // If the dialog was closed during the delay, a successful result is dropped.
        if (!runnable.request.dialog.isShowing()) {
            return;
        }

        if (data.equals("wait")) {
            runnable.request.dialog.updateStatus("fail");
        } else {
            runnable.request.dialog.updateStatus(data);
        }
    }

    @Override
    public void onFailure(String msg) {
        runnable.request.dialog.updateStatus("fail");
    }
}
