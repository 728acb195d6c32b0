/*
 * Posts the signed user id and token to user/msgpush; the activity is kept for the dialogs that
 * the callback opens.
 */
package com.caltavo.standalone.request;

import android.app.Activity;

import com.caltavo.standalone.http.ApiUrls;
import com.caltavo.standalone.http.HttpClient;

import java.util.Map;

public class MsgPushRequest extends BaseRequest{
    Activity activity;

    public MsgPushRequest(Activity activity){
        this.activity = activity;
    }

    public void send(Map params) {
      HttpClient.getInstance().post(ApiUrls.baseUrl + "user/msgpush", params, new MsgPushCallback(this));
    }
}
