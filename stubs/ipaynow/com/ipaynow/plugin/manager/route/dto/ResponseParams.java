/*
 * Stand-in for the ipaynow payment plugin's ResponseParams (a billing service, not rebuilt; see
 * IpaynowPlugin): the plugin's answer to one payment.
 */
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;

    public ResponseParams(String respCode, String errorCode, String respMsg) {
        this.respCode = respCode;
        this.errorCode = errorCode;
        this.respMsg = respMsg;
    }
}
