package com.caltavo.standalone.base;

import android.util.Log;

/**
 * Writes Android log lines under the given tag, with the given class's simple name put before each
 * message; d, i, e and log map to debug, info, error and verbose.
 */
public class Logger {

    public static void d(String tag, Class cls, String msg) {
        Log.d(tag, cls.getSimpleName() + ": " + msg);
    }

    public static void i(String tag, Class cls, String msg) {
        Log.i(tag, cls.getSimpleName() + ": " + msg);
    }

    public static void e(String tag, Class cls, String msg) {
        Log.e(tag, cls.getSimpleName() + ": " + msg);
    }

    public static void log(String tag, Class cls, String msg) {
        Log.v(tag, cls.getSimpleName() + ": " + msg);
    }
}
