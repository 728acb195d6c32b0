/*
 * Holds the two endpoint roots that the request classes join with paths, and builds small unsigned
 * parameter maps keyed by the short names the server expects. Each map is later merged with
 * defaults and signed by HttpClient.signParams before it is sent.
 */
package com.caltavo.standalone.http;

import java.util.HashMap;
import java.util.Map;

public class ApiUrls {

    /**
     * Mutable public statics, so a change here redirects every request built after it.
     */
    public static String baseUrl = "https://api.sdk.example/";
    public static String passportUrl = "https://passport.sdk.example/";

    public static Map buildDeviceParams(String uuid, String mt, String ch) {
        Map params = new HashMap();
        params.put("uuid", uuid);
        params.put("mt", mt);
        params.put("ch", ch);
        return params;
    }

    /**
     * Uses the same user id key as the user and verify maps, but the token goes under rt rather
     * than t; ResponseHandler sends the stored refresh token this way.
     */
    public static Map buildTokenParams(String userId, String token) {
        Map params = new HashMap();
        params.put("u", userId);
        params.put("rt", token);
        return params;
    }

    public static Map buildUserParams(String userId, String token) {
        Map params = new HashMap();
        params.put("u", userId);
        params.put("t", token);
        return params;
    }

    public static Map buildOrderParams(String orderNo) {
        Map params = new HashMap();
        params.put("order_id", orderNo);
        return params;
    }

    public static Map buildVerifyParams(String userId, String token) {
        Map params = new HashMap();
        params.put("u", userId);
        params.put("t", token);
        return params;
    }

    /**
     * Returns a new map on each call, so callers may add entries without affecting one another.
     */
    public static Map emptyParams() {
        return new HashMap();
    }
}
