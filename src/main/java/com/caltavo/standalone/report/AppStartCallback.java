/*
 * Acts as the HttpCallback for AppStartReporter's post. It logs under the CaltaVo tag with
 * AppStartReporter as the class, so the lines read as the reporter's.
 */
package com.caltavo.standalone.report;

import com.caltavo.standalone.base.Logger;
import com.caltavo.standalone.http.HttpCallback;

/**
 * The start report needs no answer; a failure is only logged.
 */
class AppStartCallback implements HttpCallback {
    final AppStartReporter reporter;

    AppStartCallback(AppStartReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onSuccess(String msg, String data) {
        Logger.d("CaltaVo", AppStartReporter.class, "app start reported");
    }

    @Override
    public void onFailure(String msg) {
        // The failure is only written to the log; nothing is retried.
        Logger.e("CaltaVo", AppStartReporter.class, "app start report failed: " + msg);
    }
}
