/*
 * List footer for the class folders screen that adds a default message view to the shared holder
 * footer states. The message is hidden in the loading, empty and no-content states and is shown
 * only to class admins.
 */
package com.Lornetor.view.profile.clazz.folders;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.profile.clazz.ClassHolderFooter;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_loading_footer_folder_with_holder)
public class ClassFoldersFooter extends ClassHolderFooter {
	@ViewById(R.id.default_message)
	TextView defaultMessageView;

	public ClassFoldersFooter(Context context) {
		super(context);
	}

	public ClassFoldersFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ClassFoldersFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void showEmpty() {
		super.showEmpty();
		defaultMessageView.setVisibility(GONE);
	}

	@Override
	public void showLoad() {
		super.showLoad();
		defaultMessageView.setVisibility(GONE);
	}

	@Override
	public void showNoContent() {
		super.showNoContent();
		defaultMessageView.setVisibility(GONE);
	}

	/**
	 * Hides the spacer, the no-content text and the progress. The message is then shown only when
	 * the class reports admin, and for a non-admin it keeps whatever visibility it had before.
	 */
	public void showDefaultMessage(Clazz clazz) {
		spaceView.setVisibility(GONE);
		noContentView.setVisibility(GONE);
		progressContainer.setVisibility(GONE);

		if (clazz.isAdmin()) {
			defaultMessageView.setVisibility(VISIBLE);
		}
	}
}
