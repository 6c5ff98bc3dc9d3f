/*
 * List adapter for choosing a class to invite into, where every row, the first included, is a
 * class read straight from mItems. Row views are reused when offered and, on every call, get the
 * image loader, the item and the shared click listener.
 */
package com.Lornetor.view.profile.user.invite;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.model.Clazz;
import com.Lornetor.view.clazz.select.SelectAdapter;
import com.Lornetor.view.profile.user.invite.item.ItemSelectClass;
import com.Lornetor.view.profile.user.invite.item.ItemSelectClass_;

public class InviteSelectClassAdapter extends SelectAdapter {
	public InviteSelectClassAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// Count and items map one to one onto mItems with no extra leading row, unlike the
		// write-post picker, whose row 0 is the user.
		return mItems.size();
	}

	@Override
	public Clazz getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemSelectClass iss = (ItemSelectClass) convertView;
		// Builds an inflated row only when no view is offered for reuse.
		if (convertView == null) iss = ItemSelectClass_.build(mContext);
		iss.setImageLoader(mImageLoader);
		iss.bind(position, getItem(position));
		iss.setListener(mListener);

		return iss;
	}
}
