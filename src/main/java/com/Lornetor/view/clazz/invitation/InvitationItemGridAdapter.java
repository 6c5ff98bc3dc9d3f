/*
 * Shows a grid of cells, each pairing an icon with a title taken from two parallel lists at the
 * same position. When a cell is tapped, its title is reported to the listener. getCount and
 * getItem use only the icon list, so every position below the icon count must also exist in the
 * title list. Views are reused through convertView, and their child views are looked up with
 * ViewHolder.get.
 */
package com.Lornetor.view.clazz.invitation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.utils.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InvitationItemGridAdapter extends BaseAdapter {

    private Context mContext;
    private SelectItemListener mListener;
    /**
     * These empty lists are replaced by the constructor arguments, so the lists the adapter reads
     * are the ones the caller passed in.
     */
    private List<Drawable> mIcons = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    /**
     * Stays at -1 until a cell is tapped, and then holds the tapped position.
     */
    private int selectedPosition = -1;

    public InvitationItemGridAdapter(Context context, List<Drawable> icons,
                                     List<String> titles, SelectItemListener listener) {
        this.mContext = context;
        this.mListener = listener;
        this.mIcons = icons;
        this.mTitles = titles;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The view is inflated without a parent, so the layout's own root layout parameters
            // are not applied against the grid.
            convertView = inflater.inflate(R.layout.item_invitation, null);
        }

        View itemContainer = ViewHolder.get(convertView, R.id.item_container);
        ImageView imageView = ViewHolder.get(convertView, R.id.image);
        TextView textView = ViewHolder.get(convertView, R.id.title);

        // A reused convertView still shows the old row's icon and title until these two calls
        // overwrite them.
        imageView.setImageDrawable(mIcons.get(position));
        textView.setText(mTitles.get(position));

        // The position is captured as final, so each click reports the title that this cell was
        // last bound to.
        itemContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selectedPosition = position;
                mListener.onSelectItem(mTitles.get(position));
            }
        });

        return convertView;
    }

    @Override
    public int getCount() {
        return mIcons.size();
    }

    @Override
    public Object getItem(int position) {
        return mIcons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface SelectItemListener {
        public void onSelectItem(String title);
    }
}
