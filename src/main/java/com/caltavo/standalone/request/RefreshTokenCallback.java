/*
 * Stores the new access token from the refresh reply's token field in SdkConfig, so requests built
 * afterwards are signed with it. Invalid JSON and failures leave the old token in place.
 */
package com.caltavo.standalone.request;

import com.caltavo.standalone.base.SdkConfig;
import com.caltavo.standalone.http.HttpCallback;
import com.caltavo.standalone.http.JsonUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class RefreshTokenCallback implements HttpCallback {
    final RefreshTokenRequest request;

    RefreshTokenCallback(RefreshTokenRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String msg, String data) {
        HashMap map = null;
        try {
            map = JsonUtils.toMap(new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        SdkConfig.getInstance().setToken((String)map.get("token"));
    }

    @Override
    public void onFailure(String msg) {

    }
}
