/*
 * Runs the delayed second check with the same params as the first; PayCheckRunnableCallback
 * handles it and does not schedule again.
 */
package com.caltavo.standalone.request;

import com.caltavo.standalone.http.ApiUrls;
import com.caltavo.standalone.http.HttpClient;

import java.util.Map;

class PayCheckRunnable implements Runnable {
    final PayCheckRequest request;
    final Map params;

    PayCheckRunnable(PayCheckRequest request, Map params) {
        this.request = request;
        this.params = params;
    }

    @Override
    public void run() {
        HttpClient.getInstance().post(ApiUrls.baseUrl + "pay/check", params, new PayCheckRunnableCallback(this));
    }
}
