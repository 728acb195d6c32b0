/*
 * Parses the payment list endpoint's data, a JSON array of objects, into Payment entries with id,
 * code, name, icon, other and check, and hands the whole list to the request's listener. A parse
 * error in any element drops the entire list, so the listener is not called. Failures are ignored.
 */
package com.caltavo.standalone.request;

import com.caltavo.standalone.entity.Payment;
import com.caltavo.standalone.http.HttpCallback;
import com.caltavo.standalone.http.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PaymentListCallback implements HttpCallback {
    final PaymentListRequest request;

    PaymentListCallback(PaymentListRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String msg, String data) {
        ArrayList list = new ArrayList();
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is re-parsed from its text and flattened, so every present field
                // arrives as a string and absent ones read as null.
                HashMap map = JsonUtils.toMap(new JSONObject(jsonArray.get(i).toString()));

                Payment payment = new Payment();
                payment.setId((String) map.get("id"));
                payment.setCode((String) map.get("code"));
                payment.setName((String) map.get("name"));
                payment.setIcon((String) map.get("icon"));
                payment.setOther((String) map.get("other"));
                payment.setCheck((String) map.get("check"));

                list.add(payment);
            }

            // Called once with the complete list in array order, even when the array is empty.
            if (request.listener != null) {
                request.listener.onPaymentsLoaded(list);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String msg) {

    }
}
