/*
 * Feeds the search results to the list, turning each class into an item row that forwards its
 * clicks to one shared listener.
 */
package com.Lornetor.view.ting.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.Classes;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.ting.search.item.ItemSearchTing;
import com.Lornetor.view.ting.search.item.ItemSearchTingListener;
import com.Lornetor.view.ting.search.item.ItemSearchTing_;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SearchTingAdapter extends BaseAdapter {

  private Context mContext;
  /**
   * Starts as an empty list, so getCount is zero before setItems. setItems keeps the caller's
   * reference, so later changes to that list show after notifyDataSetChanged.
   */
  private Classes mItems;
  private ImageLoader mImageLoader = ImageLoader.getInstance();
  private ItemSearchTingListener mListener;

  public SearchTingAdapter(Context context) {
    this.mContext = context;
    this.mItems = new Classes();

    ViewUtils.initImageLoader(mContext, mImageLoader);
  }

  public void setListener(ItemSearchTingListener listener) {
    this.mListener = listener;
  }

  public void setItems(Classes items) {
    this.mItems = items;
  }

  @Override public int getCount() {
    return mItems.size();
  }

  @Override public Clazz getItem(int position) {
    return mItems.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ItemSearchTing view = (ItemSearchTing) convertView;

    // Rows are recycled, so the listener and the bound class are set on every call, not only for
    // new views.
    if (convertView == null) {
      view = ItemSearchTing_.build(mContext);
    }

    view.setListener(mListener);
    view.bind(getItem(position));

    return view;
  }
}
