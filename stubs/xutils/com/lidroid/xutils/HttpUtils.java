/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which the package registries do not serve: only the
 * members this SDK calls. send() makes a real HTTP request on a background thread and answers on
 * the main thread.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<T>(method, url, params, callBack);
        // A new thread for each request, not the xUtils pool.
        new Thread(handler, "HttpUtils").start();
        return handler;
    }
}
