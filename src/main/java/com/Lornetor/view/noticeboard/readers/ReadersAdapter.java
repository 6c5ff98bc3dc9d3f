/*
 * Supplies list rows for a noticeboard's readers, mixing three row kinds: a re-notify request row,
 * a load-more-unreaders row and an ordinary reader row. `getItemViewType` picks the kind from each
 * item's reader type. `getView` hands the work to one of three helpers, which reuse the recycled
 * row or build a new one and bind it. The item list and the noticeboard are replaced from outside,
 * and the caller refreshes the list.
 */
package com.Lornetor.view.noticeboard.readers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.Noticeboard;
import com.Lornetor.model.Reader;
import com.Lornetor.model_list.NoticeboardReaders;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.noticeboard.readers.item.ItemReNotify;
import com.Lornetor.view.noticeboard.readers.item.ItemReNotify_;
import com.Lornetor.view.noticeboard.readers.item.ItemReader;
import com.Lornetor.view.noticeboard.readers.item.ItemReader_;
import com.Lornetor.view.noticeboard.readers.item.ItemViewAll;
import com.Lornetor.view.noticeboard.readers.item.ItemViewAll_;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ReadersAdapter extends BaseAdapter {
    private ImageLoader mImageLoader;

    /**
     * Starts as an empty list so `getCount` works before any data arrives; `setItems` swaps in the
     * whole list.
     */
    private NoticeboardReaders mItems;
    private Noticeboard mNoticeboard;

    private Context mContext;

    public ReadersAdapter(Context context, Noticeboard noticeboard) {
        mImageLoader = ImageLoader.getInstance();
        mContext = context;
        mItems = new NoticeboardReaders();
        mNoticeboard = noticeboard;

        initImageLoader();
    }

    private void initImageLoader() {
        ViewUtils.initImageLoader(mContext, mImageLoader);
    }

    /**
     * Does not refresh the list; `ReadersFragment` calls `notifyDataSetChanged` on the wrapping
     * section adapter after this.
     */
    public void setItems(NoticeboardReaders items) {
        mItems = items;
    }

    public void setNoticeboard(Noticeboard noticeboard) {
        mNoticeboard = noticeboard;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Reader getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // `REQUEST_RE_NOTIFY` maps to 0, `LOAD_MORE_UNREADERS` to 1, and any other type, including
        // null, to 2. The results must stay below `getViewTypeCount`.
        Reader.ReaderType type = mItems.get(position).getReaderType();

        return type == Reader.ReaderType.REQUEST_RE_NOTIFY ? 0
                : type == Reader.ReaderType.LOAD_MORE_UNREADERS ? 1 : 2;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values `getItemViewType` can return.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // `ListView` passes back only a recycled view of the same view type, so the cast in each
        // helper matches the row it receives.
        return getItemViewType(position) == 0 ? getReNotifyfyView(convertView) :
                getItemViewType(position) == 1 ? getReadAllView(convertView) :
                getReaderView(position, convertView);
    }

    public View getReaderView(int position, View convertView) {
        ItemReader view = (ItemReader) convertView;

        if (view == null) {
            view = ItemReader_.build(mContext);
        }

        // The shared loader is set before `bind`, which receives the `Reader` at this position.
        view.setImageLoader(mImageLoader);
        view.bind(getItem(position));

        return view;
    }

    public View getReNotifyfyView(View convertView) {
        ItemReNotify view = (ItemReNotify) convertView;

        if (view == null) {
            view = ItemReNotify_.build(mContext);
        }

        // The row reflects the noticeboard's re-notify availability, not the item, so
        // `setNoticeboard` plus a refresh is what updates it.
        view.bind(mNoticeboard.isAvailableReNotify());

        return view;
    }

    public View getReadAllView(View convertView) {
        ItemViewAll view = (ItemViewAll) convertView;

        if (view == null) {
            view = ItemViewAll_.build(mContext);
        }

        // This row takes no data; `bind` is called on reused rows too.
        view.bind();

        return view;
    }
}
