/*
 * List adapter for SMS invitation rows, each an ItemSMSInvitation bound to one Address with a
 * shared ImageLoader and InvitationListener. It starts with an empty Addresses so counts work
 * before setItems. setItems replaces the list without notifying the view.
 */
package com.Lornetor.view.invitation.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.Address;
import com.Lornetor.model_list.Addresses;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.invitation.address.item.InvitationListener;
import com.Lornetor.view.invitation.address.item.ItemSMSInvitation;
import com.Lornetor.view.invitation.address.item.ItemSMSInvitation_;
import com.nostra13.universalimageloader.core.ImageLoader;

public class InviteSMSAdapter extends BaseAdapter {
	protected InvitationListener mListener;
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	protected Context mContext;

	private Addresses mAddresses;
	
	public InviteSMSAdapter(Context context) {
		mContext = context;
		mAddresses = new Addresses();
		// Sets up the shared loader with this context before any row uses it.
		ViewUtils.initImageLoader(mContext, mImageLoader);
	}

	public void setListener(InvitationListener listener) {
		this.mListener = listener;
	}

	public void setItems(Addresses addresses) {
		this.mAddresses = addresses;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is cast back and reused; the image loader and listener are set again on
		// each bind, so a reused row always carries the current ones.
		ItemSMSInvitation itemView = (ItemSMSInvitation) convertView;

		if(itemView == null)
			itemView = ItemSMSInvitation_.build(mContext);

		itemView.setImageLoader(mImageLoader);
		itemView.setListener(mListener);
		itemView.bind(getItem(position), position);

		return itemView;
	}

	@Override
	public int getCount() {
		return mAddresses.size();
	}

	@Override
	public Address getItem(int position) {
		return mAddresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
