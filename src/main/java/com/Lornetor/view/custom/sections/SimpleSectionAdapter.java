package com.Lornetor.view.custom.sections;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter and puts a header row before each run of items with the same section
 * title. Rows count the headers, so a list position maps to an item index through
 * getIndexForPosition. A section whose title and subtitle are both hidden gets no header row.
 * With sectionable off (e.g. while a search filters the list) the rows are the items alone.
 * The rows are worked out again on notifyDataSetChanged, here or on the wrapped adapter.
 */
public class SimpleSectionAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final BaseAdapter mListAdapter;
    private final int mSectionHeaderLayoutId;
    private final int mSectionTitleTextViewId;
    protected final Sectionizer<T> mSectionizer;

    private boolean mSectionable = true;

    /**
     * One entry per row: the item index, or for a header row -1 - the index of its section's
     * first item. Null until the rows are next needed.
     */
    private List<Integer> mRows;

    public SimpleSectionAdapter(Context context, BaseAdapter listAdapter, int sectionHeaderLayoutId,
                                int sectionTitleTextViewId, Sectionizer<T> sectionizer) {
        mContext = context;
        mListAdapter = listAdapter;
        mSectionHeaderLayoutId = sectionHeaderLayoutId;
        mSectionTitleTextViewId = sectionTitleTextViewId;
        mSectionizer = sectionizer;

        mListAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                mRows = null;
                notifyDataSetInvalidated();
            }
        });
    }

    public void setSectionable(boolean sectionable) {
        mSectionable = sectionable;
        notifyDataSetChanged();
    }

    public boolean getSectionable() {
        return mSectionable;
    }

    @Override
    public void notifyDataSetChanged() {
        mRows = null;
        super.notifyDataSetChanged();
    }

    private List<Integer> getRows() {
        if (mRows == null) {
            List<Integer> rows = new ArrayList<>();
            String previous = null;
            for (int i = 0; i < mListAdapter.getCount(); i++) {
                if (mSectionable) {
                    String title = getSectionTitle(i);
                    boolean changed = i == 0 || (title == null ? previous != null : !title.equals(previous));
                    if (changed && (mSectionizer.isTitleVisible(title) || mSectionizer.isSubTitleVisible(title))) {
                        rows.add(-1 - i);
                    }
                    previous = title;
                }
                rows.add(i);
            }
            mRows = rows;
        }
        return mRows;
    }

    @SuppressWarnings("unchecked")
    private String getSectionTitle(int index) {
        return mSectionizer.getSectionTitleForItem((T) mListAdapter.getItem(index));
    }

    protected boolean isSectionHeader(int position) {
        return getRows().get(position) < 0;
    }

    /**
     * The item index at a list position, or -1 for a header row.
     */
    public int getIndexForPosition(int position) {
        int row = getRows().get(position);
        return row < 0 ? -1 : row;
    }

    /**
     * For a header row, the index of the first item of its section.
     */
    protected int getSectionFirstIndex(int position) {
        return -1 - getRows().get(position);
    }

    @Override
    public int getCount() {
        return getRows().size();
    }

    /**
     * The item at a list position, or null for a header row.
     */
    @Override
    public Object getItem(int position) {
        return isSectionHeader(position) ? null : mListAdapter.getItem(getIndexForPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return isSectionHeader(position) ? -1 : mListAdapter.getItemId(getIndexForPosition(position));
    }

    /**
     * The wrapped adapter's types, and one more for the headers.
     */
    @Override
    public int getViewTypeCount() {
        return mListAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? mListAdapter.getViewTypeCount() : mListAdapter.getItemViewType(getIndexForPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isSectionHeader(position) && mListAdapter.isEnabled(getIndexForPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isSectionHeader(position)) {
            return mListAdapter.getView(getIndexForPosition(position), convertView, parent);
        }

        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(mSectionHeaderLayoutId, parent, false);
        }
        int index = getSectionFirstIndex(position);
        String title = getSectionTitle(index);
        TextView titleView = (TextView) view.findViewById(mSectionTitleTextViewId);
        titleView.setText(title);
        titleView.setVisibility(mSectionizer.isTitleVisible(title) ? View.VISIBLE : View.GONE);
        bindSectionHeader(view, position, index, title);
        return view;
    }

    /**
     * Lets subclasses set up the rest of a header row.
     */
    protected void bindSectionHeader(View view, int position, int index, String title) {
    }
}
