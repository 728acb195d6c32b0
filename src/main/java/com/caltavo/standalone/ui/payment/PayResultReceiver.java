/*
 * Receives the payment plugin's result and routes it by respCode. "00" starts a server check of
 * the order, "02" reports "process", and every other code reports "fail" to the dialog. Each
 * branch also builds a status text, which is only written to the log.
 */
package com.caltavo.standalone.ui.payment;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.caltavo.standalone.base.Logger;
import com.caltavo.standalone.http.ApiUrls;
import com.caltavo.standalone.request.PayCheckRequest;

import java.util.Map;

class PayResultReceiver implements ReceivePayResult {
    final PayCheckDialog outer;

    PayResultReceiver(PayCheckDialog dialog) {
        outer = dialog;
    }

    @Override
    public void onIpaynowTransResult(ResponseParams responseParams) {

        String respCode = responseParams.respCode;
        String errorCode = responseParams.errorCode;
        String respMsg = responseParams.respMsg;
        // 处理返回报文
        StringBuilder sb = new StringBuilder();
        // respCode must not be null here. Success is not reported directly; the server is asked to
        // verify the order and the dialog reports the outcome.
        if (respCode.equals("00")) {
            sb.append("交易状态:成功");

            // 通知服务端验证交易
            PayCheckRequest request = new PayCheckRequest(outer);
            // The server check is keyed by the dialog's current order id.
            Map params = ApiUrls.buildOrderParams(outer.getOrderId());
            request.send(params);

        } else if (respCode.equals("02")) {
            sb.append("交易状态:取消");
            // A cancel (02) is reported as "process" rather than "fail".
            outer.notifyPayResult("process");
        } else if (respCode.equals("01")) {
            outer.notifyPayResult("fail");
            sb.append("交易状态:失败").append("\n").append("错误码:").append(errorCode)
                    .append("原因:" + respMsg);

        } else if (respCode.equals("03")) {
            outer.notifyPayResult("fail");
            sb.append("交易状态:未知").append("\n").append("原因:" + respMsg);
        } else {
            // Any code other than 00 to 03 counts as a failure, and the raw respCode and respMsg
            // are logged.
            outer.notifyPayResult("fail");
            sb.append("respCode=").append(respCode).append("\n")
                    .append("respMsg=").append(respMsg);
        }
        Logger.log("CaltaVo", PayCheckDialog.class, "onIpaynowTransResult:"+sb.toString());
    }
}
