/*
 * Callbacks for accepting a class and opening its overflow menu at an anchor.
 */
package com.Lornetor.view.my_classes.item;

import android.view.View;

import com.Lornetor.model.Clazz;

public interface ItemClassListener {
	public void onClickedAccept(Clazz clazz);

	public void onClickedOverflow(View anchor, Clazz Clazz);
}
