/*
 * List adapter that shows each Member of a Members list as an ItemMember row and reuses recycled
 * rows. The image loader, class and listener it holds are pushed into every row on each getView
 * call. For that reason setClazz and setListener should run before the list is shown. setItems
 * replaces the list without notifying, so a visible list updates only after notifyDataSetChanged.
 */
package com.Lornetor.view.members;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.Clazz;
import com.Lornetor.model.Member;
import com.Lornetor.model_list.Members;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.members.item.ItemMember;
import com.Lornetor.view.members.item.ItemMemberListener;
import com.Lornetor.view.members.item.ItemMember_;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MembersAdapter extends BaseAdapter {
    private Context mContext;
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    /**
     * Starts empty so that getCount is 0 before the first setItems.
     */
    private Members mItems = new Members();
    private Clazz mClass;
    private ItemMemberListener mListener;

    public MembersAdapter(Context context) {
        mContext = context;
        ViewUtils.initImageLoader(mContext, mImageLoader);
    }

    public void setListener(ItemMemberListener listener) {
        mListener = listener;
    }

    public void setClazz(Clazz clazz) {
        mClass = clazz;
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
        // Uses the position as the id, so ids do not stay tied to a member across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assumes convertView is a row this adapter created. Every call binds the row again,
        // because a recycled row still shows its previous member.
        ItemMember view = (ItemMember) convertView;

        if (view == null) {
            view = ItemMember_.build(mContext);
        }

        view.setImageLoader(mImageLoader);
        view.setListener(mListener);
        view.bind(mClass, getItem(position));
        return view;
    }
}
