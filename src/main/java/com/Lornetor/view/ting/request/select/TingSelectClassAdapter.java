/*
 * List adapter for picking a class when requesting a ting. It reuses SelectAdapter's item list,
 * image loader and listener, and renders each row with ItemSelectClass.
 */
package com.Lornetor.view.ting.request.select;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.model.Clazz;
import com.Lornetor.view.clazz.select.SelectAdapter;
import com.Lornetor.view.ting.request.select.item.ItemSelectClass;
import com.Lornetor.view.ting.request.select.item.ItemSelectClass_;

public class TingSelectClassAdapter extends SelectAdapter {

    public TingSelectClassAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Clazz getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is; otherwise ItemSelectClass_.build makes a row
        // whose layout is already inflated.
        ItemSelectClass view = (ItemSelectClass) convertView;

        if (view == null) {
            view = ItemSelectClass_.build(mContext);
        }

        // The image loader, data and listener are set on every call, not only for new rows, so a
        // recycled row never keeps the previous position's state.
        view.setImageLoader(mImageLoader);
        view.bind(position, getItem(position));
        view.setListener(this.mListener);

        return view;
    }
}
