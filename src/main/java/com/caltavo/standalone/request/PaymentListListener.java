/*
 * Receives the parsed Payment list after the payment list request succeeds.
 */
package com.caltavo.standalone.request;

import java.util.ArrayList;

public interface PaymentListListener {
    void onPaymentsLoaded(ArrayList payments);
}
