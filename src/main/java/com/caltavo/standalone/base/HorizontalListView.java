/*
 * Keeps one child view per adapter item, laid out left to right, and passes each old child to
 * getView so the adapter can reuse it. RowsObserver calls fillRows when the adapter reports a
 * change. Each row gets a RowClickListener that carries its position and forwards taps to
 * itemClickListener. setAdapter must come before any change notice, because fillRows reads
 * adapter.
 */
package com.caltavo.standalone.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Shows an adapter's rows side by side and reports a tap on a row.
 */
public class HorizontalListView extends LinearLayout {
    ListAdapter adapter;
    AdapterView.OnItemClickListener itemClickListener;
    /**
     * One observer per view, so the same object can be unregistered from an old adapter.
     */
    private DataSetObserver observer = new RowsObserver(this);

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * A null adapter throws at registerDataSetObserver.
     */
    public void setAdapter(ListAdapter listAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = listAdapter;
        adapter.registerDataSetObserver(observer);
        fillRows();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Rebuilds the rows, handing each existing row back to the adapter for reuse.
     */
    void fillRows() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View row = adapter.getView(i, old, this);
            row.setOnClickListener(new RowClickListener(this, i));
            // The child is replaced only when the adapter returned a different view than the one
            // passed in.
            if (row != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(row, i);
            }
        }
        // Drops children left from a longer list; for example, 3 children and count 1 remove index
        // 1 twice, leaving one.
        while (getChildCount() > count) {
            removeViewAt(count);
        }
    }
}
