/*
 * Feeds user rows to the people search list from a Users list. The list starts empty, so getCount
 * is 0 until setItems supplies one, and each row is an ItemUser bound to its user.
 */
package com.Lornetor.view.search.integration.users;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.User;
import com.Lornetor.model_list.Users;
import com.Lornetor.view.search.integration.users.item.ItemUser;
import com.Lornetor.view.search.integration.users.item.ItemUser_;

/**
 * Adapts a Users list to ItemUser rows of the people search tab.
 */
public class UsersAdapter extends BaseAdapter {

    private Context mContext;
    private Users mItems;

    public UsersAdapter(Context context) {
        mContext = context;
        mItems = new Users();
    }

    /**
     * Only swaps the reference. The caller must call notifyDataSetChanged afterwards.
     */
    public void setItems(Users items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public User getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids don't stay attached to a user when the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemUser view = (ItemUser) convertView;

        // A recycled row is reused and only rebound; a new row is built only when the list has
        // none to give back.
        if (convertView == null) {
            view = ItemUser_.build(mContext);
        }

        view.bind(getItem(position));

        return view;
    }
}
