/*
 * HTTP callback for the order request. On success, the data string is parsed as JSON, turned into
 * a map and passed to the dialog's handleOrderResponse; on failure, the message is shown as a
 * toast.
 */
package com.caltavo.standalone.ui.payment;

import com.caltavo.standalone.util.ToastUtil;
import com.caltavo.standalone.http.HttpCallback;
import com.caltavo.standalone.http.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

class PayResponseListener implements HttpCallback {
    final PayCheckDialog outer;

    PayResponseListener(PayCheckDialog dialog) {
        outer = dialog;
    }

    @Override
    public void onSuccess(String msg, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            Map<String, Object> params = JsonUtils.toMap(jsonObject);
            outer.handleOrderResponse(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String msg) {

        ToastUtil.show(outer.activity, msg);
    }
}
