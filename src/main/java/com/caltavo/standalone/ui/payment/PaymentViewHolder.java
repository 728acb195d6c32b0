/*
 * Row cache for PaymentAdapter: it holds the icon, selection marker and name views of one inflated
 * row.
 */
package com.caltavo.standalone.ui.payment;

import android.widget.ImageView;
import android.widget.TextView;

class PaymentViewHolder {
    final PaymentAdapter outer;

    ImageView payIcon;
    ImageView selectIcon;
    TextView payText;

    PaymentViewHolder(PaymentAdapter adapter) {
        outer = adapter;
    }
}
