/*
 * Tests the HTTP client against the test server: the signature added to outgoing params, the
 * message chosen for each kind of network failure, and the token refresh that follows a rejected
 * token. The server, activity, SECRET and the helpers decode and waitFor come from SdkTestCase,
 * and each test relies on the user, token and refresh token that base class sets up.
 */
package com.caltavo.standalone.http;

import static org.junit.Assert.assertEquals;

import com.caltavo.standalone.SdkTestCase;
import com.caltavo.standalone.base.SdkConfig;
import com.lidroid.xutils.exception.HttpException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;
import org.junit.Test;

import java.io.IOException;
import java.math.BigInteger;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class HttpClientTest extends SdkTestCase {

    @Test
    public void signParamsSignsTheSortedParamsWithTheSecret() throws Exception {
        Map params = ApiUrls.buildUserParams("u1", null);
        // buildUserParams with a null token still yields a "t" key, holding an empty string, as
        // the assertion on t below shows.
        JSONObject sent = decode(HttpClient.getInstance().signParams(params));

        assertEquals("app1", sent.getString("a"));
        assertEquals("1.0", sent.getString("v"));
        assertEquals("", sent.getString("t"));
        StringBuilder text = new StringBuilder();
        TreeSet<String> keys = new TreeSet<String>();
        sent.keys().forEachRemaining(keys::add);
        keys.remove("sn");
        // Once sn is removed, exactly these five keys must remain, so adding or dropping a param
        // breaks the signature check as well as this line.
        assertEquals("[a, t, ts, u, v]", keys.toString());
        for (String key : keys) {
            // TreeSet iteration is sorted, so the text is, for example,
            // "a=app1&t=&ts=<ts>&u=u1&v=1.0&", trailing ampersand included, and the secret is
            // appended right after it.
            text.append(key).append('=').append(sent.getString(key)).append('&');
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest((text + SECRET).getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 keeps the digest positive, and %032x pads it to 32 hex digits,
        // so a digest with a leading zero byte still matches a zero-padded hex string.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sent.getString("sn"));
    }

    @Test
    public void errorMessagesNameTheCause() {
        // All four causes from here to the plain IOException are IOException subclasses, yet each
        // keeps its own code; only a bare IOException gets 105.
        assertEquals("您的网络可能有问题,请确认连接上有效网络后重试(101)", ResponseHandler.getErrorMessage(new HttpException(new UnknownHostException()), null));
        assertEquals("连接超时,您的网络可能有问题,请确认连接上有效网络后重试(102)", ResponseHandler.getErrorMessage(new HttpException(new ConnectTimeoutException()), null));
        assertEquals("请求超时,您的网络可能有问题,请确认连接上有效网络后重试(103)", ResponseHandler.getErrorMessage(new HttpException(new SocketTimeoutException()), null));
        assertEquals("未知的网络错误, 请重试(104)", ResponseHandler.getErrorMessage(new HttpException(new NoHttpResponseException("x")), null));
        assertEquals("未知的网络错误, 请重试(105)", ResponseHandler.getErrorMessage(new HttpException(new IOException()), null));
        // An HttpException carrying only a message and no cause falls through to 106.
        assertEquals("未知的网络错误, 请重试(106)", ResponseHandler.getErrorMessage(new HttpException("HTTP 500"), null));
        // With no exception, the text alone picks the code: these two texts give 107 and 108,
        // while an empty text gives the message with no code at all.
        assertEquals("未知错误, 请重试(107)", ResponseHandler.getErrorMessage(null, "java.io.EOFException"));
        assertEquals("未知错误, 请重试(108)", ResponseHandler.getErrorMessage(null, "closed"));
        assertEquals("未知错误", ResponseHandler.getErrorMessage(null, ""));
    }

    @Test
    public void aStaleTokenIsReportedThenRefreshedAndStored() throws Exception {
        // The server does not know "stale", so the push request is rejected with code 3002 and msg
        // "token expired".
        SdkConfig.getInstance().setToken("stale");
        server.answer("user/msgpush", "{}");
        List<String> answers = new ArrayList<String>();

        HttpClient.getInstance().post(server.url() + "user/msgpush", ApiUrls.buildUserParams("u1", "stale"), new HttpCallback() {
            public void onSuccess(String msg, String data) { answers.add(data); }
            public void onFailure(String msg) { answers.add(msg); }
        });

        // Waits until the token the server issued on refresh is the one stored in SdkConfig.
        waitFor(() -> server.token("u1").equals(SdkConfig.getInstance().getToken()));
        assertEquals("[token expired]", answers.toString());
        // When the new token is stored, only these two requests have arrived, so the push has not
        // been sent again.
        assertEquals("[user/msgpush, user/refresh_token]", server.paths().toString());
        assertEquals("rt1", server.params("user/refresh_token").getString("rt"));
    }
}
