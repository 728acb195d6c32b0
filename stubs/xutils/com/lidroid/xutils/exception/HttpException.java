/*
 * Stand-in for xUtils 2's HttpException (see HttpUtils): keeps the network error as its cause.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String msg) {
        super(msg);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
