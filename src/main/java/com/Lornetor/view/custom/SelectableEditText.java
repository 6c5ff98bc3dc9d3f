/*
 * An EditText that reports each selection change to one registered listener before the default
 * handling runs.
 */
package com.Lornetor.view.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

public class SelectableEditText extends EditText {
	public SelectableEditText (Context context) {
		super(context);
	}

	public SelectableEditText (Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectableEditText (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SelectableEditText (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Only one listener is held at a time.
	 */
	private onSelectionChangedListener listeners;

	public interface onSelectionChangedListener {
		public void onSelectionChanged(int selStart, int selEnd);
	}

	/**
	 * Despite its name, this replaces any earlier listener, and passing null removes it.
	 */
	public void addOnSelectionChangedListener(onSelectionChangedListener listener)
	{
		this.listeners = listener;
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		if ( listeners != null)
			listeners.onSelectionChanged(selStart, selEnd);
		super.onSelectionChanged(selStart, selEnd);
	}
}
