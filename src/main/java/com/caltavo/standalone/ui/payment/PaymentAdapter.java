/*
 * Adapter for the payment-method list. Each row shows a Payment's name, icon and a selection
 * marker, and the adapter tracks the single selected Payment that the pay button reads.
 * setPayments selects the first entry of a new list, selectPayment moves the selection, and both
 * redraw. Icons come from a disk cache on external storage when present, otherwise from the icon
 * URI.
 */
package com.caltavo.standalone.ui.payment;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.caltavo.standalone.util.ResourceLoader;
import com.caltavo.standalone.entity.Payment;

import java.io.File;
import java.util.ArrayList;

class PaymentAdapter extends BaseAdapter {
    final PayCheckDialog outer;
    private Context context;

    private LayoutInflater inflater;
    /**
     * A raw list whose elements are Payment objects; every cast below relies on that.
     */
    private ArrayList items;
    private Payment selectedPayment;
    /**
     * IconFileNameGenerator sets this as a side effect of the last cache lookup, and getView reads
     * it right after that lookup.
     */
    String iconFileName;

    public PaymentAdapter(PayCheckDialog dialog, Context context, ArrayList paymentList) {
        outer = dialog;
        this.context = context;
        items = paymentList;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Payment at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentViewHolder holder;
        // View-holder reuse: a new row is inflated and its three views are found once, then kept
        // in the tag for recycled rows.
        if (convertView == null) {
            holder = new PaymentViewHolder(this);
            convertView = inflater.inflate(
                    ResourceLoader.getResId(outer.activity, "layout",
                            "qq5_item_payment"), null);
            holder.payIcon = (ImageView) convertView.findViewById(ResourceLoader
                    .getResId(outer.activity, "id",
                            "qq5_pay_type"));
            holder.selectIcon = (ImageView) convertView.findViewById(ResourceLoader
                    .getResId(outer.activity, "id",
                            "qq5_pay_select"));
            holder.payText = (TextView) convertView.findViewById(ResourceLoader
                    .getResId(outer.activity, "id",
                            "qq5_pay_text"));
            convertView.setTag(holder);
        } else {
            holder = (PaymentViewHolder) convertView.getTag();
        }

        if (((Payment) items.get(position)).isSelected()) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }

        holder.payText.setText(((Payment) items.get(position)).getName());

        // A new BitmapUtils is built on every row bind, and all of them share the cacheFileDir
        // folder.
        String cachePath = Environment.getExternalStorageDirectory() + "/cacheFileDir";
        BitmapUtils bitmapUtils = new BitmapUtils(outer.activity, cachePath);
        // Setting this generator records the cache file name of the icon looked up in
        // iconFileName.
        bitmapUtils.configDiskCacheFileNameGenerator(new IconFileNameGenerator(this));
        File cacheFile = bitmapUtils.getBitmapFileFromDiskCache(
                ((Payment) items.get(position)).getIcon());
        // With no cached file, the icon is fetched from its URI. Otherwise it is shown from the
        // cache path joined with the name just stored in iconFileName.
        if (cacheFile == null) {
            bitmapUtils.display(holder.payIcon, ((Payment) items.get(position)).getIcon());
        } else {
            bitmapUtils.display(holder.payIcon, cachePath + "/" + iconFileName);
        }

        return convertView;
    }

    public void setPayments(ArrayList paymentList) {
        items = paymentList;
        // A null or empty list selects nothing and keeps the previous selectedPayment.
        if (items != null && items.size() > 0) {
            ((Payment) items.get(0)).setSelected(true);
            selectedPayment = ((Payment) items.get(0));
        }
        notifyDataSetChanged();
    }

    public void selectPayment(int position) {
        ((Payment) items.get(position)).setSelected(true);
        selectedPayment = ((Payment) items.get(position));
        // Clears every other entry so only one Payment stays selected. A position outside the list
        // throws at the first get, before anything changes.
        for (int i = 0; i < items.size(); i++) {
            if (i != position) {
                ((Payment) items.get(i)).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public Payment getSelectedPayment() {
        return selectedPayment;
    }

}
