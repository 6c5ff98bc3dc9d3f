/*
 * Footer for the my-classes list that adds a default message and a class-code button to
 * LoadingFooter's states. Each state override calls the superclass first and then sets the default
 * message's visibility. In the no-content state the message takes the place of noContentView.
 * Tapping the class-code view opens ClassCodeActivity.
 */
package com.Lornetor.view.my_classes.footer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.view.defaults.LoadingFooter;
import com.Lornetor.view.my_classes.classcode.ClassCodeActivity_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_loading_footer_my_classes)
public class MyClassesFooter extends LoadingFooter {
	public MyClassesFooter(Context context) {
		super(context);
	}

	public MyClassesFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public MyClassesFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Filled in by the subclass after inflation, so it is null until then and the show methods
	 * must not run earlier.
	 */
	@ViewById(R.id.default_message)
	public View defaultMessage;

	@Override
	public void showEmpty() {
		super.showEmpty();
        defaultMessage.setVisibility(View.GONE);
	}

	@Override
	public void showLoad() {
		super.showLoad();
        defaultMessage.setVisibility(View.GONE);
	}

	@Override
	public void showNoContent() {
		// The superclass runs first so these changes win: the default message shows and
		// noContentView is hidden, even if the superclass call made it visible.
		super.showNoContent();
        defaultMessage.setVisibility(View.VISIBLE);
        noContentView.setVisibility(View.GONE);
	}

	/**
	 * Shown with the no-classes message: joins a class by its class code.
	 */
	@Click(R.id.class_code)
	void clickedClassCode() {
		ClassCodeActivity_.intent(getContext()).start();
	}
}
