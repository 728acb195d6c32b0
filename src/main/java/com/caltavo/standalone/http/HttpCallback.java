/*
 * Receives one post's outcome: a message plus data, or an error text.
 */
package com.caltavo.standalone.http;

public interface HttpCallback {
    void onSuccess(String msg, String data);
    void onFailure(String msg);
}
