/*
 * Makes a section header clickable when the sectionizer marks the first item of its section as
 * selectable. A tap passes the header's list position and that item to the listener. The
 * constructor accepts only a SelectableSectionizer, so the cast in bindSectionHeader always holds.
 */
package com.Lornetor.view.custom.sections;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * A section adapter whose headers can be tapped when the sectionizer allows it for the section's
 * first item; the tap hands that item to the listener.
 */
public class SelectableSimpleSectionAdapter<T> extends SimpleSectionAdapter<T> {

    private final SelectableSimpleSectionListener mListener;

    public SelectableSimpleSectionAdapter(Context context, BaseAdapter listAdapter, int sectionHeaderLayoutId,
                                          int sectionTitleTextViewId, SelectableSectionizer<T> sectionizer,
                                          SelectableSimpleSectionListener listener) {
        super(context, listAdapter, sectionHeaderLayoutId, sectionTitleTextViewId, sectionizer);
        mListener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindSectionHeader(View view, final int position, int index, String title) {
        // Here index is the section's first item index in the wrapped adapter, not a list
        // position.
        final Object item = mListAdapter.getItem(index);
        if (((SelectableSectionizer<T>) mSectionizer).isItemSelectable((T) item)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickedItem(position, item);
                    }
                }
            });
        } else {
            // Header views are recycled, so a header left clickable by an earlier selectable
            // section is reset here.
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }
}
