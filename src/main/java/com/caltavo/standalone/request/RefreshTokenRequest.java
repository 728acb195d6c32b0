/*
 * Posts the user id and refresh token to user/refresh_token; RefreshTokenCallback saves the
 * returned token.
 */
package com.caltavo.standalone.request;

import com.caltavo.standalone.http.ApiUrls;
import com.caltavo.standalone.http.HttpClient;

import java.util.Map;

public class RefreshTokenRequest extends BaseRequest {

    public void send(Map params){
        HttpClient.getInstance().post(ApiUrls.baseUrl + "user/refresh_token", params, new RefreshTokenCallback(this));
    }

}
