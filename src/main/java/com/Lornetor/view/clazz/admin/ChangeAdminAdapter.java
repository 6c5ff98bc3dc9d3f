/*
 * List adapter that shows each member of a Members collection as an ItemChangeAdmin row. It starts
 * with an empty collection, so getCount is 0 until setItems is called. The shared ImageLoader
 * singleton is set up once in the constructor and handed, with the listener, to every row.
 */
package com.Lornetor.view.clazz.admin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.Member;
import com.Lornetor.model_list.Members;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.clazz.admin.item.ChangeAdminListener;
import com.Lornetor.view.clazz.admin.item.ItemChangeAdmin;
import com.Lornetor.view.clazz.admin.item.ItemChangeAdmin_;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChangeAdminAdapter extends BaseAdapter {

    private Context mContext;

    private ImageLoader mImageLoader = ImageLoader.getInstance();

    private ChangeAdminListener mListener;

    private Members mItems = new Members();
    private final LayoutInflater mInflater;

    public ChangeAdminAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        ViewUtils.initImageLoader(mContext, mImageLoader);
    }

    public void setListener(ChangeAdminListener listener) {
        mListener = listener;
    }

    public void setItems(Members items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Member getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Member member = getItem(position);

        // convertView is cast without a check, so the list using this adapter may only recycle
        // rows this adapter built.
        ItemChangeAdmin row = (ItemChangeAdmin) convertView;

        if (row == null) {
            row = ItemChangeAdmin_.build(mContext);
        }

        // Loader and listener are set on every call, so a recycled row picks up a listener set
        // after it was built.
        row.setImageLoader(mImageLoader);
        row.setListener(mListener);
        row.bind(member, position);

        return row;
    }

}
