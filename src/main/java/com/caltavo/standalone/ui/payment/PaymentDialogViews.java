/*
 * Finds and holds the payment dialog's views in package-private fields, so the dialog and its
 * listeners can reach them. Every view is looked up in the given root view by resource name
 * through ResourceLoader with the dialog's activity, not by compiled ids.
 */
package com.caltavo.standalone.ui.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltavo.standalone.base.HorizontalListView;
import com.caltavo.standalone.util.ResourceLoader;

/**
 * 支付对话框中涉及到的所有view
 */
class PaymentDialogViews {
    final PayCheckDialog outer;
    private View rootView;

    LinearLayout loadingLayout;
    LinearLayout contentLayout;
    ProgressBar progressBar;
    ImageView resultImage;
    TextView loadingText;
    ImageView closeButton;
    TextView detailText;
    TextView accountText;
    HorizontalListView paymentList;
    TextView payButton;
    TextView questionText;


    /**
     * rootView must already hold the inflated dialog layout; any name not found there leaves its
     * field null.
     */
    PaymentDialogViews(PayCheckDialog dialog, View rootView) {
        this.outer = dialog;
        this.rootView = rootView;

        // Header area: the close button, plus the goods detail and account texts.
        closeButton = (ImageView) rootView.findViewById(ResourceLoader.getResId(outer.activity, "id", "qq5_dialog_close"));
        detailText = (TextView) rootView.findViewById(ResourceLoader.getResId(outer.activity, "id", "qq5_goods_detail"));
        accountText = (TextView) rootView.findViewById(ResourceLoader.getResId(outer.activity, "id", "qq5_goods_account"));

        // The loading area and its text, next to the main content area.
        loadingLayout = (LinearLayout) rootView.findViewById(ResourceLoader.getResId(outer.activity, "id", "qq5_pay_order_loading"));
        contentLayout = (LinearLayout) rootView.findViewById(ResourceLoader.getResId(outer.activity, "id", "qq5_pay_content"));
        loadingText = (TextView) rootView.findViewById(ResourceLoader.getResId(outer.activity, "id", "qq5_loading_text"));

        // The result image and progress bar are looked up separately from the loading layout that
        // precedes them.
        resultImage = (ImageView) rootView.findViewById(ResourceLoader.getResId(outer.activity, "id", "qq5_pay_result"));
        progressBar = (ProgressBar) rootView.findViewById(ResourceLoader.getResId(outer.activity, "id", "qq5_pay_progress"));
        // The payment methods are shown in the SDK's own HorizontalListView, not a platform list
        // widget.
        paymentList = (HorizontalListView) rootView.findViewById(ResourceLoader.getResId(outer.activity, "id", "qq5_pay_list"));
        payButton = (TextView) rootView.findViewById(ResourceLoader.getResId(outer.activity, "id", "qq5_pay_button"));
        questionText = (TextView) rootView.findViewById(ResourceLoader.getResId(outer.activity, "id", "qq5_pay_question"));
    }
}
