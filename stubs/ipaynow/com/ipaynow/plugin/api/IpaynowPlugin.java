/*
 * Stand-in for the ipaynow payment plugin, a billing service that is not rebuilt here. It takes the
 * order and answers on the main thread, always unpaid (respCode "02", cancelled), unless a test's own
 * call to setAnswer chose the answer.
 */
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPlugin {
    private static ResponseParams answer;

    /**
     * For tests only: the answer to the next payments; null answers unpaid again.
     */
    public static void setAnswer(ResponseParams params) {
        answer = params;
    }

    public static void pay(Activity activity, String order, final ReceivePayResult receiver) {
        final ResponseParams result = answer != null ? answer : new ResponseParams("02", "", "unpaid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                receiver.onIpaynowTransResult(result);
            }
        });
    }
}
