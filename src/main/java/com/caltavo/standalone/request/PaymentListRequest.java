/*
 * Posts the signed params to pay/payment; PaymentListCallback parses the reply and passes it to
 * the stored listener, which may be null.
 */
package com.caltavo.standalone.request;

import com.caltavo.standalone.http.ApiUrls;
import com.caltavo.standalone.http.HttpClient;

import java.util.Map;

public class PaymentListRequest extends BaseRequest {

    PaymentListListener listener;

    public PaymentListRequest(PaymentListListener listener) {
        this.listener = listener;
    }

    public void send(Map params) {
        HttpClient.getInstance().post(ApiUrls.baseUrl + "pay/payment", params, new PaymentListCallback(this));
    }
}
