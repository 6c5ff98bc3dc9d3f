/*
 * Supplies the colour swatches for the topic colour grid. Each position pairs a background colour
 * and a text colour taken from two parallel resource arrays, and one position at a time is drawn
 * as selected. The fragment sets it on the grid and moves the selection when a swatch is clicked.
 */
package com.Lornetor.view.topic.create;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.R;
import com.Lornetor.view.topic.create.item.ItemColor;
import com.Lornetor.view.topic.create.item.ItemColor_;

public class ColorItemGridAdapter extends BaseAdapter {

    private Context mContext;
    private int[] mColors;
    private int[] mFontColors;
    /**
     * Starts at 0, the same index the presenter starts with, so the first swatch is highlighted
     * before any click.
     */
    private int mSelectedPosition = 0;

    public ColorItemGridAdapter(Context context) {
        mContext = context;
        mColors = context.getResources().getIntArray(R.array.topic_colors);
        mFontColors = context.getResources().getIntArray(R.array.topic_text_colors);
    }

    @Override
    public int getCount() {
        return mColors.length;
    }

    @Override
    public Object getItem(int position) {
        return mColors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused and a new ItemColor is built only when convertView is null.
        // Every row is then rebound and its selected state is reset, so a reused view never keeps
        // an old highlight.
        ItemColor view = (ItemColor) convertView;
        if (view == null) {
            view = ItemColor_.build(mContext);
        }
        view.bind(mColors[position], mFontColors[position]);
        view.setSelected(mSelectedPosition == position);
        return view;
    }

    /**
     * Only stores the index; notifyDataSetChanged makes the grid call getView again, which redraws
     * the highlight.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }
}
