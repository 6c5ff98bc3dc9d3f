/*
 * Row with a single grey view-all label; it reuses the progress-bar row layout but binds only the
 * title.
 */
package com.Lornetor.view.noticeboard.readers.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_progressbar)
public class ItemViewAll extends LinearLayout {
	@ViewById(R.id.title)
	public TextView title;

	public ItemViewAll(Context context) {
		super(context);
	}

	public ItemViewAll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ItemViewAll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets the text and colour on every call, so a reused row always shows the same label.
	 */
	public void bind(){
		title.setText(getContext().getString(R.string.btn_view_all));
		title.setTextColor(ContextCompat.getColor(getContext(), R.color.black_54));
	}
}
