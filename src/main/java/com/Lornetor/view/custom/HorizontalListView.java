/*
 * Lays the adapter's views side by side in a single horizontal LinearLayout inside the scroll
 * view. The row is rebuilt whenever the adapter reports a change. The setAdapter method moves the
 * observer from the old adapter to the new one and fills the row at once. The populate method
 * hands each position its current child as convertView and swaps a child only when the adapter
 * returns a different view.
 */
package com.Lornetor.view.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of the adapter's views that scrolls sideways, e.g. the photos attached to a post. The
 * row is rebuilt whenever the adapter reports a change; each position gets back the view it had
 * as its convertView.
 */
public class HorizontalListView extends HorizontalScrollView {

    private LinearLayout mContainer;
    private ListAdapter mAdapter;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        // This layout is the scroll view's only child. Its width wraps the content so the row can
        // grow wider than the screen and scroll.
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops a replaced adapter from still rebuilding this row.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        populate();
    }

    private void populate() {
        int count = mAdapter != null ? mAdapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            View old = i < mContainer.getChildCount() ? mContainer.getChildAt(i) : null;
            View view = mAdapter.getView(i, old, mContainer);
            if (view != old) {
                if (old != null) {
                    mContainer.removeViewAt(i);
                }
                mContainer.addView(view, i);
            }
        }
        // For example, if the row held 5 views and the adapter now has 3, views 3 and 4 are
        // removed. With a null adapter the count is 0 and every child is removed.
        if (mContainer.getChildCount() > count) {
            mContainer.removeViews(count, mContainer.getChildCount() - count);
        }
    }
}
