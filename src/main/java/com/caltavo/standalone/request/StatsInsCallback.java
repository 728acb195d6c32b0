/*
 * Handles the launch stats reply. It stores image and link in SdkConfig, tells the init listener
 * that the launch can finish, and then checks whether the user must complete an account step.
 * Identity verification opens in a web page when it is required and not yet done; otherwise mobile
 * binding opens on the same terms. Parse errors go to onFailure, which passes the message to the
 * listener's onError.
 */
package com.caltavo.standalone.request;

import com.caltavo.standalone.base.SdkConfig;
import com.caltavo.standalone.http.ApiUrls;
import com.caltavo.standalone.http.HttpCallback;
import com.caltavo.standalone.http.HttpClient;
import com.caltavo.standalone.http.JsonUtils;
import com.caltavo.standalone.ui.web.WebPageLauncher;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class StatsInsCallback implements HttpCallback {
    final StatsInsRequest request;

    StatsInsCallback(StatsInsRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String msg, String data) {
        HashMap map = null;
        try {
            map = JsonUtils.toMap(new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(e.getMessage());
            return;
        }

        SdkConfig.getInstance().setImage((String) map.get("image"));
        SdkConfig.getInstance().setLink((String) map.get("link"));
        // onFinished is called before the account checks, so the launch flow continues while any
        // web page opens.
        if (request.listener != null) {
            request.listener.onFinished();
        }

        String identityAuth = (String) map.get("identity_auth");
        String mobileBind = (String) map.get("mobile_bind");
        String isAuth = (String) map.get("is_auth");
        String isMobile = (String) map.get("is_mobile");

        // Identity verification takes precedence over mobile binding
        if (identityAuth.equals("1") && !isAuth.equals("1")) {
            // The user id and token travel as a signed Base64 query value built by signParams, the
            // same encoding used for request bodies.
            String url = ApiUrls.passportUrl + "user/verify?_qq5data=" + HttpClient.getInstance().signParams(ApiUrls.buildVerifyParams(SdkConfig.getInstance().getUserId(), SdkConfig.getInstance().getToken()));
            WebPageLauncher.open(request.activity, url, "web_page_without_user_header");
        } else if (mobileBind.equals("1") && !isMobile.equals("1")) {
            String url = ApiUrls.passportUrl + "user/bind?_qq5data=" + HttpClient.getInstance().signParams(ApiUrls.buildVerifyParams(SdkConfig.getInstance().getUserId(), SdkConfig.getInstance().getToken()));
            WebPageLauncher.open(request.activity, url, "web_page_without_user_header");
        }
    }

    @Override
    public void onFailure(String msg) {
        if (request.listener != null) {
            request.listener.onError(msg);
        }
    }
}
