/*
 * Forwards a loaded payment list to the dialog's adapter, which selects its first entry and
 * redraws.
 */
package com.caltavo.standalone.ui.payment;

import java.util.ArrayList;

class PaymentListListener implements com.caltavo.standalone.request.PaymentListListener {
    final PayCheckDialog outer;

    PaymentListListener(PayCheckDialog dialog) {
        outer = dialog;
    }

    @Override
    public void onPaymentsLoaded(ArrayList list) {
        outer.paymentAdapter.setPayments(list);
    }
}
