/*
 * Lays out every adapter row in one horizontal LinearLayout inside the scroll view, without
 * recycling views. fillRow clears the row and asks getView afresh for each position. An observer
 * registered on the current adapter reruns fillRow on each data change, and setAdapter first
 * removes it from the previous adapter.
 */
package com.syrerix.air.quality.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Shows its adapter's rows side by side in a sideways-scrolling strip, and draws them again when
 * the adapter's data changes.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout mRow;
    private ListAdapter mAdapter;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRow = new LinearLayout(context);
        addView(mRow);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Without this, the old adapter would still trigger fillRow, which reads the new
            // adapter.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        adapter.registerDataSetObserver(mObserver);
        fillRow();
    }

    private void fillRow() {
        mRow.removeAllViews();
        // An adapter with no rows leaves the strip empty.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            mRow.addView(mAdapter.getView(i, null, mRow));
        }
    }
}
