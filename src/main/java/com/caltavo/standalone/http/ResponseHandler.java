/*
 * Adapts the HTTP library's callback to HttpCallback. A success reply is parsed as JSON with the
 * fields code, msg and data, and only code 0 reaches onSuccess. Any other code, a transport
 * failure, an empty body or invalid JSON ends in onFailure with a text. Code 3002 also starts a
 * token refresh, using the stored user id and refresh token, before the error is reported.
 */
package com.caltavo.standalone.http;

import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.caltavo.standalone.base.Logger;
import com.caltavo.standalone.base.SdkConfig;
import com.caltavo.standalone.request.RefreshTokenRequest;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;

import org.apache.http.NoHttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHandler extends RequestCallBack {
    private static final String TAG = ResponseHandler.class.getSimpleName();
    /**
     * reportError checks this for null before calling it.
     */
    private HttpCallback callback;

    public ResponseHandler(HttpCallback callback) {
        this.callback = callback;
    }

    public void onSuccess(ResponseInfo responseInfo) {
        if (responseInfo == null) {
            reportError("responseInfo is null");
            return;
        }

        String result = (String) responseInfo.result;

        if (TextUtils.isEmpty(result)) {
            reportError("responseInfo result is null");
            return;
        }

        // The body may carry tokens, so only its size is logged
        Log.w(TAG, "onSuccess: length=" + result.length());

        try {
            JSONObject jsonObject = new JSONObject(result);

            // A missing code reads as 0 through optInt, so a body without a code field counts as
            // success.
            int code = JsonUtils.optInt(jsonObject, "code");
            String msg = JsonUtils.optString(jsonObject, "msg");

            if (code != 0) {
                // 3002: the token is also refreshed, so that a later request can pass
                if (code == 3002) {
                    // The refresh runs on its own and does not retry the failed call; the caller
                    // still receives onFailure with msg.
                    RefreshTokenRequest request = new RefreshTokenRequest();
                    request.send(ApiUrls.buildTokenParams(SdkConfig.getInstance().getUserId(), SdkConfig.getInstance().getRefreshToken()));
                }
                reportError(msg);
                return;
            }

            // data is passed on as a string, so an object or array arrives as JSON text and the
            // request's callback parses it again.
            if (jsonObject.has("data")) {
                if (this.callback != null) {
                    this.callback.onSuccess(msg, JsonUtils.optString(jsonObject, "data"));
                }
            } else {
                this.callback.onSuccess(msg, "");
            }
        } catch (JSONException e) {
            Logger.e(TAG, ResponseHandler.class, "onSuccess: JSONException:" + e.getMessage() + ", result_" + result);
            reportError("onSuccess: JSONException:" + e.getMessage() + ", result_" + result);
        }
    }

    /**
     * Transport failures go through getErrorMessage, so the caller sees a fixed text instead of
     * the exception message.
     */
    public void onFailure(HttpException ex, String msg) {
        String error = getErrorMessage(ex, msg);
        reportError(error);
    }

    private void reportError(String msg) {
        Logger.e(TAG, ResponseHandler.class, "onFailure:" + msg);

        if (this.callback != null) {
            this.callback.onFailure(msg);
        }
    }

    /**
     * Maps a failure to a fixed user-facing text tagged with a number. With an exception, the tag
     * depends on the type of its cause: unknown host 101, connect timeout 102, socket timeout 103,
     * no response 104, any other cause 105, no cause 106. Without an exception, msg gives 107 if
     * it mentions java, exception or .net, and 108 otherwise. With neither, the default text
     * without a number is returned.
     */
    public static String getErrorMessage(HttpException error, String msg) {
        String error_msg = "未知错误";
        Throwable cause;
        if (error != null) {
            cause = error.getCause();
            if (cause != null) {
                if (cause instanceof UnknownHostException) {
                    error_msg = "您的网络可能有问题,请确认连接上有效网络后重试(101)";
                } else if (cause instanceof ConnectTimeoutException) {
                    error_msg = "连接超时,您的网络可能有问题,请确认连接上有效网络后重试(102)";
                } else if (cause instanceof SocketTimeoutException) {
                    error_msg = "请求超时,您的网络可能有问题,请确认连接上有效网络后重试(103)";
                } else if (cause instanceof NoHttpResponseException) {
                    error_msg = "未知的网络错误, 请重试(104)";
                } else {
                    error_msg = "未知的网络错误, 请重试(105)";
                }
            } else {
                error_msg = "未知的网络错误, 请重试(106)";
            }
        } else if (!TextUtils.isEmpty(msg)) {
            // Lowercased with a fixed locale, so the keyword test ignores case regardless of the
            // device language.
            msg = msg.toLowerCase(Locale.ENGLISH);
            if (msg.contains("java") || msg.contains("exception") || msg.contains(".net")) {
                error_msg = "未知错误, 请重试(107)";
            } else {
                error_msg = "未知错误, 请重试(108)";
            }
        }
        return error_msg;
    }
}
