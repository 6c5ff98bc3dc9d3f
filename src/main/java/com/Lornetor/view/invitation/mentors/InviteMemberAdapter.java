/*
 * Supplies friend rows to a list from a Mentors collection, building or reusing an
 * ItemInviteMember per position and binding it with the friend and with the checked state that
 * InviteMemberPresenter reports. The adapter keeps no selection of its own: it asks the presenter
 * given at construction on every bind, so a row shows the presenter's selection whenever the list
 * redraws.
 */
package com.Lornetor.view.invitation.mentors;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.Mentor;
import com.Lornetor.model_list.Mentors;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.invitation.mentors.item.ItemInviteMember;
import com.Lornetor.view.invitation.mentors.item.ItemInviteMember_;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Adapter that binds friends into ItemInviteMember rows; each row asks the presenter whether it is
 * picked.
 */
public class InviteMemberAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * One shared image loader, set up once in the constructor and handed to every row before it
     * binds.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private InviteMemberPresenter mPresenter;

    private Mentors mMentors;

    public InviteMemberAdapter(Context context, InviteMemberPresenter presenter) {
        mContext = context;
        mPresenter = presenter;
        // Starts empty, so getCount returns zero until setItems is called.
        mMentors = new Mentors();
        ViewUtils.initImageLoader(mContext, mImageLoader);
    }

    /**
     * The list is replaced without a notify, so callers refresh the view themselves.
     */
    public void setItems(Mentors mentors) {
        mMentors = mentors;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and rebound; a fresh one is built only when none is offered.
        ItemInviteMember itemView = (ItemInviteMember) convertView;

        if (itemView == null)
            itemView = ItemInviteMember_.build(mContext);

        itemView.setImageLoader(mImageLoader);
        // Binding on every call resets the photo, texts and checkbox, so a reused row never keeps
        // the previous friend's state.
        itemView.bind(getItem(position), mPresenter.isChecked(getItem(position)));

        return itemView;
    }

    @Override
    public int getCount() {
        return mMentors.size();
    }

    @Override
    public Mentor getItem(int position) {
        return mMentors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across setItems.
        return position;
    }
}
