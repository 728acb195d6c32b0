/*
 * Builds its views in onCreate, starts with an empty payment adapter, wires the row, close, pay
 * and help taps, and asks for the payment list with the user's params. requestPay posts the goods
 * to a chosen address and keeps the request so dismissal can cancel it. handleOrderResponse keeps
 * order_id and passes the whole answer map as JSON to IpaynowPlugin. updateStatus then shows a
 * final status and forwards it to the game.
 */
package com.caltavo.standalone.ui.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.lidroid.xutils.http.HttpHandler;
import com.caltavo.standalone.api.PayResultCallBack;
import com.caltavo.standalone.base.SdkConfig;
import com.caltavo.standalone.http.ApiUrls;
import com.caltavo.standalone.http.HttpClient;
import com.caltavo.standalone.http.JsonUtils;
import com.caltavo.standalone.request.PaymentListRequest;
import com.caltavo.standalone.util.ResourceLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * The payment dialog: lists the payments, orders with the chosen one, hands the order to the payment
 * plugin and shows the verified outcome, which the game's callback also gets.
 */
public class PayCheckDialog extends AlertDialog {
    Activity activity;
    /**
     * What is bought: shown in the dialog and sent with the order.
     */
    String goods;
    /**
     * May be null; notifyPayResult then skips the call.
     */
    PayResultCallBack callBack;
    PaymentAdapter paymentAdapter;
    PaymentDialogViews views;
    /**
     * The running order request, cancelled by DismissListener.
     */
    HttpHandler pendingTask;
    /**
     * Null until an order answer arrives.
     */
    private String orderId;

    public PayCheckDialog(Activity activity, String goods, PayResultCallBack callBack) {
        super(activity, ResourceLoader.getResId(activity, "style", "qq5_base_dialog_style"));
        this.activity = activity;
        this.goods = goods;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLoader.getResId(activity, "layout", "qq5_dialog_pay"));
        // Outside taps are ignored, but Back can still cancel, because cancelable stays at its
        // default.
        setCanceledOnTouchOutside(false);

        // The views are looked up in the decor view, so this must follow setContentView.
        views = new PaymentDialogViews(this, getWindow().getDecorView());
        views.detailText.setText(goods);
        // Reads the user id from SdkConfig, so the game must set it before the dialog shows.
        views.accountText.setText(SdkConfig.getInstance().getUserId());

        // The list starts empty and is filled once the payment list answer arrives.
        paymentAdapter = new PaymentAdapter(this, activity, new ArrayList());
        views.paymentList.setAdapter(paymentAdapter);
        views.paymentList.setOnItemClickListener(new PaymentItemClickListener(this));
        views.closeButton.setOnClickListener(new CloseClickListener(this));
        views.payButton.setOnClickListener(new PayClickListener(this));
        views.questionText.setOnClickListener(new PayHelpClickListener(this));
        setOnDismissListener(new DismissListener(this));

        // Runs on each onCreate, so each showing of a new dialog asks for the list again.
        new PaymentListRequest(new PaymentListListener(this)).send(ApiUrls.buildUserParams(SdkConfig.getInstance().getUserId(), SdkConfig.getInstance().getToken()));
    }

    void requestPay(String address) {
        Map params = ApiUrls.buildUserParams(SdkConfig.getInstance().getUserId(), SdkConfig.getInstance().getToken());
        // buildUserParams must return a mutable map, since goods is added to it here.
        params.put("goods", goods);
        // A second call overwrites the handle, so only the latest request can be cancelled.
        pendingTask = HttpClient.getInstance().post(ApiUrls.baseUrl + address, params, new PayResponseListener(this));
    }

    void handleOrderResponse(Map params) {
        // A missing order_id gives null; a non-string value throws ClassCastException. In
        // GameExample the value is order-1.
        orderId = (String) params.get("order_id");
        // The whole answer, order_id included, is serialized for the plugin.
        IpaynowPlugin.pay(activity, JsonUtils.toJson(params), new PayResultReceiver(this));
    }

    String getOrderId() {
        return orderId;
    }

    void notifyPayResult(String status) {
        if (callBack != null) {
            callBack.onPayResult(status);
        }
    }

    /**
     * "wait" shows the loading view; any other status shows the result and is given to the game.
     */
    public void updateStatus(String status) {
        // Both branches swap the content for the loading layout; a null status throws at equals.
        views.contentLayout.setVisibility(View.GONE);
        views.loadingLayout.setVisibility(View.VISIBLE);
        if (status.equals("wait")) {
            views.progressBar.setVisibility(View.VISIBLE);
            views.resultImage.setVisibility(View.GONE);
            views.loadingText.setText("正在确认支付结果…");
            return;
        }

        views.progressBar.setVisibility(View.GONE);
        views.resultImage.setVisibility(View.VISIBLE);
        // Only the exact string success gets the success image. For example, process and fail both
        // get the fail image and text, but the game still receives the raw status.
        if (status.equals("success")) {
            views.resultImage.setImageResource(ResourceLoader.getResId(activity, "drawable", "qq5_pay_success"));
            views.loadingText.setText("支付成功");
        } else {
            views.resultImage.setImageResource(ResourceLoader.getResId(activity, "drawable", "qq5_pay_fail"));
            views.loadingText.setText("支付失败");
        }
        // wait returns early above, so it never reaches the game's callback.
        notifyPayResult(status);
    }
}
