/*
 * Loading footer variant for the class gallery that inflates a gallery-specific layout and, for
 * video folders, swaps in a video empty message and icon.
 */
package com.Lornetor.view.gallery.clazz;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.view.defaults.LoadingFooter;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_loading_footer_gallery)
public class ClassGalleryFooter extends LoadingFooter {

	public ClassGalleryFooter(Context context) {
		super(context);
	}

	public ClassGalleryFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ClassGalleryFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only the video case changes anything; with false, the current text and drawable are left as
	 * they are.
	 */
	public void bind(boolean isVideo) {
		if (isVideo) {
			noContentView.setText(getContext().getString(R.string.message_video_no_videos));
			noContentView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_video_album, 0, 0);
		}
	}
}
