/*
 * Supplies ItemMentor rows for a list of Mentor items, binding each one to a shared current user,
 * listener and image loader. setItems and setUser only swap references; the adapter never notifies
 * its observers itself.
 */
package com.Lornetor.view.mentors;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.Mentor;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Mentors;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.mentors.item.ItemMentor;
import com.Lornetor.view.mentors.item.ItemMentorListener;
import com.Lornetor.view.mentors.item.ItemMentor_;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MentorsAdapter extends BaseAdapter {
    /**
     * One ImageLoader instance, initialized in the constructor and handed to every row.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    // MARK: Params
    private Context mContext;
    private User mUser;
    /**
     * Starts empty, so getCount returns 0 until setItems is called.
     */
    private Mentors mItems = new Mentors();
    private ItemMentorListener mListener;

    public MentorsAdapter(Context context) {
        mContext = context;

        ViewUtils.initImageLoader(context, mImageLoader);
    }

    // MARK: Setters
    public void setListener(ItemMentorListener listener) {
        mListener = listener;
    }

    public void setItems(Mentors items) {
        mItems = items;
    }

    public void setUser(User user) {
        mUser = user;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Mentor getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Recycled rows are reused by casting; a new row is built only when view is null. Loader,
        // listener and data are set again on every call, so a reused row shows no stale mentor.
        ItemMentor itemMentor = (ItemMentor) view;

        if (view == null) itemMentor = ItemMentor_.build(mContext);

        itemMentor.setImageLoader(mImageLoader);
        itemMentor.setListener(mListener);
        itemMentor.bind(mUser, getItem(position));

        return itemMentor;
    }
}
