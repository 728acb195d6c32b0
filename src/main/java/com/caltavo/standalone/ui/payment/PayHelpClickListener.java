/*
 * Opens the payment help page in the web page launcher. It passes signed verification data built
 * from the SDK's app id and key.
 */
package com.caltavo.standalone.ui.payment;

import android.view.View;

import com.caltavo.standalone.base.SdkConfig;
import com.caltavo.standalone.http.ApiUrls;
import com.caltavo.standalone.http.HttpClient;
import com.caltavo.standalone.ui.web.WebPageLauncher;

class PayHelpClickListener implements View.OnClickListener {
    final PayCheckDialog outer;

    PayHelpClickListener(PayCheckDialog dialog) {
        outer = dialog;
    }

    @Override
    public void onClick(View view) {
        String helpParams = HttpClient.getInstance().signParams(ApiUrls.buildVerifyParams(SdkConfig.getInstance().getAppId(), SdkConfig.getInstance().getAppKey()));
        // The signed string is sent as the _qq5data query parameter on the passport host's
        // wap/pay_help path.
        String helpUrl = ApiUrls.passportUrl + "wap/pay_help" + "?_qq5data=" + helpParams;
        WebPageLauncher.open(outer.activity, helpUrl, "web_page_without_user_header");
    }
}
