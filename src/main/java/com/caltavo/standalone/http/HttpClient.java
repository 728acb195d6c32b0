/*
 * Sends every API call as a form POST whose single body field, data, carries a Base64-encoded JSON
 * object. signParams adds app id, timestamp and app version to the caller's map, sorts the keys,
 * joins them as key=value& pairs, appends the app secret and stores the MD5 of that string as sn
 * before encoding. ResponseHandler then turns the reply into HttpCallback calls. One instance and
 * one HttpUtils are shared process-wide.
 */
package com.caltavo.standalone.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.caltavo.standalone.base.Logger;
import com.caltavo.standalone.base.SdkConfig;
import com.caltavo.standalone.util.AppInstallChecker;
import com.caltavo.standalone.util.Base64Util;
import com.caltavo.standalone.util.Md5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpClient {
    private static HttpClient instance;
    private static HttpUtils httpUtils;

    /**
     * httpUtils is assigned only here, so post works only after getInstance has run; synchronized
     * keeps two threads from each creating an instance.
     */
    public synchronized static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
            httpUtils = new HttpUtils();
        }

        return instance;
    }

    public HttpHandler post(String url, Map params, HttpCallback callback) {
        Logger.d("QQ5HttpClient", HttpClient.class, "url = " + url);
        RequestParams requestParams = buildRequestParams(params);
        requestParams.addHeader("Accept", "application/vnd.caltavo.v1+json");
        return httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new ResponseHandler(callback));
    }

    private RequestParams buildRequestParams(Map params) {
        RequestParams requestParams = new RequestParams();
        String finalPostData = signParams(params);
        requestParams.addBodyParameter("data", finalPostData);
        Logger.d("QQ5HttpClient", HttpClient.class, "Base64Data length:" + finalPostData.length());
        return requestParams;
    }

    public String signParams(Map params) {
        Map allParams = new HashMap();
        allParams.put("a", SdkConfig.getInstance().getAppId());
        allParams.put("ts", System.currentTimeMillis() + "");
        allParams.put("v", AppInstallChecker.getVersion(SdkConfig.getInstance().getPackageName()));
        // Caller entries go in last, so a caller key named a, ts or v replaces the default value.
        allParams.putAll(params);

        List keys = new ArrayList(allParams.keySet());
        // Sorting makes the signed string independent of HashMap order; for example, the defaults
        // plus u and t sort as a, t, ts, u, v.
        Collections.sort(keys);

        String postData = "";
        for (int i = 0; i < keys.size(); i++) {
            // Null values are stored as empty strings, so the signed string and the JSON both
            // carry an empty value instead of the text null.
            if (allParams.get(keys.get(i)) == null) {
                allParams.put(keys.get(i), "");
            }
            // Every pair ends with &, including the last, so a=1 and u=2 give a=1&u=2& before the
            // secret is appended.
            postData += keys.get(i) + "=" + allParams.get(keys.get(i)) + "&";
        }

        Logger.d("QQ5HttpClient", HttpClient.class, "postData keys:" + keys);

        // Signature: md5 of the sorted key=value string followed by the app secret
        allParams.put("sn", Md5Util.md5(postData + SdkConfig.getInstance().getAppSecret()));

        // sn is added after the string was built, so it is not part of the value it signs.
        return Base64Util.encode(JsonUtils.toJson(allParams));
    }
}
