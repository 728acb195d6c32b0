/*
 * Pay button handler. It reads the adapter's selected Payment and hands a URL to the dialog's
 * requestPay; if no Payment is selected, it shows a toast and stops.
 */
package com.caltavo.standalone.ui.payment;

import android.text.TextUtils;
import android.view.View;

import com.caltavo.standalone.util.AppInstallChecker;
import com.caltavo.standalone.util.ToastUtil;
import com.caltavo.standalone.entity.Payment;

class PayClickListener implements View.OnClickListener {
    final PayCheckDialog outer;

    PayClickListener(PayCheckDialog dialog) {
        outer = dialog;
    }

    @Override
    public void onClick(View view) {
        Payment payment = outer.paymentAdapter.getSelectedPayment();
        if (payment == null) {
            ToastUtil.show(outer.activity, "请选择支付方式！");
            return;
        }
        // For the "alipay" and "weixin" check values, when the matching app is not installed, the
        // payment's other field is used as a fallback URL. If that field is empty, a toast asks
        // for the app and nothing is requested. With the app installed, or for any other check
        // value, the code field is used.
        if (payment.getCheck().equals("alipay")
                && !AppInstallChecker.isAlipayInstalled(outer.activity)) {
            if (!TextUtils.isEmpty(payment.getOther())) {
                outer.requestPay(payment.getOther());
            } else {
                ToastUtil.show(outer.activity, "请安装支付宝！");
            }
            return;
        } else if (payment.getCheck().equals("weixin")
                && !AppInstallChecker.isWeixinInstalled(outer.activity)) {
            if (!TextUtils.isEmpty(payment.getOther())) {
                outer.requestPay(payment.getOther());
            } else {
                ToastUtil.show(outer.activity, "请安装微信！");
            }
            return;
        }

        String paymentUrl = payment.getCode();
        outer.requestPay(paymentUrl);
    }
}
