/*
 * Handles the first payment status check. The status in data is shown on the dialog, and either
 * wait or any failure schedules one more check 10 seconds later.
 */
package com.caltavo.standalone.request;

import com.caltavo.standalone.base.Logger;
import com.caltavo.standalone.http.HttpCallback;

import java.util.Map;

class PayCheckCallback implements HttpCallback {
    final PayCheckRequest request;
    final Map params;

    PayCheckCallback(PayCheckRequest request, Map params) {
        this.request = request;
        this.params = params;
    }

    @Override
    public void onSuccess(String msg, String data) {
        Logger.i("CALTAVO", PayCheckRequest.class, data);
        request.dialog.updateStatus(data);
        // Only the exact string wait reschedules; any other status is shown as final.
        if (data.equals("wait")) {
            request.scheduleCheck(params);
        }
    }

    @Override
    public void onFailure(String msg) {
        request.scheduleCheck(params);
    }
}
