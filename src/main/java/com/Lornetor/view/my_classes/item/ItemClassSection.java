/*
 * Section header for the class list whose title text comes from the bound Clazz. The subclass
 * fills titleView after inflation, so bind works only after that.
 */
package com.Lornetor.view.my_classes.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_section_class)
public class ItemClassSection extends LinearLayout {

	public ItemClassSection(Context context) {
		super(context);
	}

	public ItemClassSection(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ItemClassSection(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@ViewById(R.id.title)
	TextView titleView;

	public void bind(Clazz clazz) {
		// getMyClassTitle takes the view's context; a null clazz throws NullPointerException here.
		titleView.setText(clazz.getMyClassTitle(getContext()));
	}
}
