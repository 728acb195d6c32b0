/*
 * Reports launch init progress: onReady before the stats post, then onFinished or onError.
 */
package com.caltavo.standalone.request;

public interface InitListener {
    void onReady();
    void onError(String msg);
    void onFinished();
}
