/*
 * Supplies folder rows to a list: each row is an ItemFolder view bound to one Folder from the
 * current Folders list, sharing one image loader and one click listener. The list starts empty, so
 * getCount is 0 until setItems swaps in a whole new list.
 */
package com.Lornetor.view.profile.clazz.folders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.Folder;
import com.Lornetor.model_list.Folders;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.profile.clazz.folders.item.ItemFolder;
import com.Lornetor.view.profile.clazz.folders.item.ItemFolderListener;
import com.Lornetor.view.profile.clazz.folders.item.ItemFolder_;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ClassFoldersAdapter extends BaseAdapter {
	private Context mContext;
	private Folders mItems;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private ItemFolderListener mListener;

	public ClassFoldersAdapter(Context context) {
		mContext = context;
		mItems = new Folders();
		ViewUtils.initImageLoader(mContext, mImageLoader);
	}

	public void setListener(ItemFolderListener listener) { mListener = listener; }
	/**
	 * Replaces the list without notifying observers, so the caller must call notifyDataSetChanged
	 * for the list to redraw.
	 */
	public void setItems(Folders items) { mItems = items; }

	@Override
	public int getCount() { return mItems.size(); }

	@Override
	public Folder getItem(int position) { return mItems.get(position); }

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as an ItemFolder, and a new one is built only when none is
		// offered. Loader and listener are set on every bind, so reused rows get the current
		// values.
		ItemFolder view = (ItemFolder) convertView;
		if (convertView == null)
			view = ItemFolder_.build(mContext);

		view.setImageLoader(mImageLoader);
		view.setListener(mListener);
		view.bind(getItem(position));

		return view;
	}
}
