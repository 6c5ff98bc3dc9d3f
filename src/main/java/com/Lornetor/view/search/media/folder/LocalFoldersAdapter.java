/*
 * Feeds a list of local folders to a ListView, one ItemLocalFolder row per folder, with every row
 * sharing the adapter's configured image loader. The list starts empty, so getCount returns 0
 * until setItems supplies data.
 */
package com.Lornetor.view.search.media.folder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.Folder;
import com.Lornetor.model_list.Folders;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.search.media.folder.item.ItemLocalFolder;
import com.Lornetor.view.search.media.folder.item.ItemLocalFolder_;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LocalFoldersAdapter extends BaseAdapter{

    private Context mContext;
    private Folders mItems = new Folders();
    private ImageLoader mImageLoader =  ImageLoader.getInstance();

    public LocalFoldersAdapter(Context context) {
        this.mContext = context;
        ViewUtils.initImageLoader(this.mContext, mImageLoader);
    }

    /**
     * Replaces the backing list reference; the caller must then call notifyDataSetChanged for the
     * list to redraw.
     */
    public void setItems(Folders items) { this.mItems = items; }

    @Override
    public int getCount() { return mItems.size(); }

    @Override
    public Folder getItem(int position) { return mItems.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the convert view when one is given and builds a new row only when none is
        // available. The loader and data are rebound every time because a recycled row still holds
        // its previous folder.
        ItemLocalFolder itemView = (ItemLocalFolder) convertView;
        if (convertView == null) itemView = ItemLocalFolder_.build(mContext);
        itemView.setImageLoader(mImageLoader);
        itemView.bind(getItem(position));
        return itemView;
    }
}
