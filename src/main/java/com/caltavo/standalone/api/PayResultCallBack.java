package com.caltavo.standalone.api;

/**
 * Receives the outcome of a payment: "success", "process" or "fail".
 */
public interface PayResultCallBack {
    /**
     * Any status except "success", including "process", shows the failure image.
     */
    void onPayResult(String status);
}
