/*
 * Relative layout that shows view_tooltip_teacher_create_class and has no behavior of its own. The
 * subclass inflates the layout, and these constructors only pass their arguments to
 * RelativeLayout.
 */
package com.Lornetor.view.my_classes.tutorial;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.Lornetor.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_tooltip_teacher_create_class)
public class TutorialView extends RelativeLayout {
	public TutorialView(Context context) {
		super(context);
	}

	public TutorialView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public TutorialView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
