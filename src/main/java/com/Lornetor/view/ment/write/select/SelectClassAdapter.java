/*
 * List adapter for class-selection rows that reuses row views and, on every call, rebinds the
 * image loader, the item for the position and the shared click listener.
 */
package com.Lornetor.view.ment.write.select;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.view.clazz.select.SelectAdapter;
import com.Lornetor.view.ment.write.select.item.ItemSelectClass;
import com.Lornetor.view.ment.write.select.item.ItemSelectClass_;

public class SelectClassAdapter extends SelectAdapter {
	public SelectClassAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// new view
		ItemSelectClass iss = (ItemSelectClass) convertView;
		// A recycled row is reused as it is; only when none is offered is a fresh row built,
		// already inflated by build.
		if (convertView == null) {
			iss = ItemSelectClass_.build(mContext);
		}

		// data bind
		iss.setImageLoader(mImageLoader);
		// At position 0 ItemSelectClass shows the user row and ignores this item; every other
		// position shows the class.
		iss.bind(position, getItem(position));
		iss.setListener(mListener);

		return iss;
	}
}
