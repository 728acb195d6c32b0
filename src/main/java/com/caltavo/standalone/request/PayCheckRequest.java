/*
 * Checks pay/check once through send; scheduleCheck queues a PayCheckRunnable on a Handler to post
 * a second check after 10000 ms.
 */
package com.caltavo.standalone.request;

import android.os.Handler;

import com.caltavo.standalone.http.ApiUrls;
import com.caltavo.standalone.http.HttpClient;
import com.caltavo.standalone.ui.payment.PayCheckDialog;

import java.util.Map;

public class PayCheckRequest extends BaseRequest {

    PayCheckDialog dialog;
    /**
     * Created at construction, so the delayed check runs on the constructing thread's looper.
     */
    private Handler handler = new Handler();

    public PayCheckRequest(PayCheckDialog dialog) {
        this.dialog = dialog;
    }

    public void send(Map params) {
        HttpClient.getInstance().post(ApiUrls.baseUrl + "pay/check", params, new PayCheckCallback(this, params));
    }

    void scheduleCheck(Map params) {
        handler.postDelayed(new PayCheckRunnable(this, params), 10000);
    }
}
