package com.Lornetor.view.about.clazz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.Clazz;
import com.Lornetor.view.about.clazz.item.AboutListener;
import com.Lornetor.view.about.clazz.item.ItemAbout;
import com.Lornetor.view.about.clazz.item.ItemAbout_;

/**
 * Adapter for the about list: one row, the class's description, counts, ting request and lock
 * notice. It shows nothing until setClazz.
 */
public class ClassAboutAdapter extends BaseAdapter {
    private Context mContext;
    private Clazz mClass;
    private AboutListener mListener;

    public ClassAboutAdapter(Context context) {
        mContext = context;
    }

    public void setListener(AboutListener listener) {
        mListener = listener;
    }

    /**
     * Swaps the class without notifying. Callers call notifyDataSetChanged afterwards.
     */
    public void setClazz(Clazz clazz) {
        mClass = clazz;
    }

    @Override
    public int getCount() {
        return mClass == null ? 0 : 1;
    }

    @Override
    public Clazz getItem(int position) {
        return mClass;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemAbout item = (ItemAbout) convertView;

        if (item == null) {
            item = ItemAbout_.build(mContext);
        }

        // The listener goes first: bind hands it on to the children.
        item.setListener(mListener);
        item.bind(getItem(position));

        return item;
    }
}
