package com.caltavo.standalone.base;

import android.database.DataSetObserver;

/**
 * Redraws the rows of a HorizontalListView when its adapter's data changes.
 */
class RowsObserver extends DataSetObserver {
    final HorizontalListView outer;

    RowsObserver(HorizontalListView view) {
        outer = view;
    }

    @Override
    public void onChanged() {
        // Only onChanged rebuilds the rows; onInvalidated leaves them as they are.
        outer.fillRows();
    }
}
