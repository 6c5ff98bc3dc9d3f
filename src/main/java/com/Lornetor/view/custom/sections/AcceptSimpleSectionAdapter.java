/*
 * Each header row also carries an accept-all view, found by the id given to the constructor. The
 * bindSectionHeader method runs for each header the base adapter binds. It shows that view only
 * where the sectionizer's subtitle check passes for the title, and forwards its taps to the
 * listener.
 */
package com.Lornetor.view.custom.sections;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * A section adapter whose headers hold an accept-all button, shown where the sectionizer's
 * subtitle is visible (the section of join requests).
 */
public class AcceptSimpleSectionAdapter<T> extends SimpleSectionAdapter<T> {

    private final int mAcceptAllViewId;
    private final AcceptSimpleSectionListener mListener;

    public AcceptSimpleSectionAdapter(Context context, BaseAdapter listAdapter, int sectionHeaderLayoutId,
                                      int sectionTitleTextViewId, int acceptAllViewId, Sectionizer<T> sectionizer,
                                      AcceptSimpleSectionListener listener) {
        super(context, listAdapter, sectionHeaderLayoutId, sectionTitleTextViewId, sectionizer);
        mAcceptAllViewId = acceptAllViewId;
        mListener = listener;
    }

    @Override
    protected void bindSectionHeader(View view, int position, int index, String title) {
        View acceptAll = view.findViewById(mAcceptAllViewId);
        // Header views are recycled, so visibility is set on every bind. The header layout must
        // contain a view with this id, since the lookup result is used directly.
        acceptAll.setVisibility(mSectionizer.isSubTitleVisible(title) ? View.VISIBLE : View.GONE);
        acceptAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickedAcceptAll();
                }
            }
        });
    }
}
