/*
 * Row that shows either a prompt to re-notify those who have not read or a note that the
 * notification was sent. A progress bar takes the title's place while a request runs. bind picks
 * the text and colour and always leaves the title visible.
 */
package com.Lornetor.view.noticeboard.readers.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.view.custom.LoadingView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_progressbar)
public class ItemReNotify extends LinearLayout {
	@ViewById(R.id.progressbar)
	public LoadingView progressBar;
	@ViewById(R.id.title)
	public TextView title;

	public ItemReNotify(Context context) {
		super(context);
	}

	public ItemReNotify(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ItemReNotify(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void bind(boolean isNotice){
		// True gives the green re-notify prompt; false gives the grey sent message.
		if (isNotice) {
			title.setText(getContext().getString(R.string.btn_re_notify_all_who_havent_read));
			title.setTextColor(ContextCompat.getColor(getContext(), R.color.green_500));
		}
		else {
			title.setText(getContext().getString(R.string.message_notice_notification_sent));
			title.setTextColor(ContextCompat.getColor(getContext(), R.color.black_54));
		}

		hideProgressbar();
	}

	/**
	 * The progress bar and title are swapped so only one is visible at a time.
	 */
	public void showProgressbar() {
		progressBar.setVisibility(View.VISIBLE);
		title.setVisibility(View.GONE);
	}

	public void hideProgressbar() {
		progressBar.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
	}
}
