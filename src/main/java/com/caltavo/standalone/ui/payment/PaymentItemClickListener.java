/*
 * Passes a row tap to PaymentAdapter.selectPayment with the row's position; RowClickListener
 * passes a null parent, so it must not be read.
 */
package com.caltavo.standalone.ui.payment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selects the payment the user tapped.
 */
class PaymentItemClickListener implements AdapterView.OnItemClickListener {
    final PayCheckDialog outer;

    PaymentItemClickListener(PayCheckDialog dialog) {
        outer = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        outer.paymentAdapter.selectPayment(position);
    }
}
