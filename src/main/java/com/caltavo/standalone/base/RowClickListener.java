package com.caltavo.standalone.base;

import android.view.View;

/**
 * Reports a tap on one row of a HorizontalListView with its position.
 */
class RowClickListener implements View.OnClickListener {
    final HorizontalListView outer;
    final int position;

    RowClickListener(HorizontalListView view, int position) {
        outer = view;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (outer.itemClickListener != null) {
            // parent is null because the rows sit in a LinearLayout, not an AdapterView, so
            // listeners must not use it.
            outer.itemClickListener.onItemClick(null, view, position, outer.adapter.getItemId(position));
        }
    }
}
