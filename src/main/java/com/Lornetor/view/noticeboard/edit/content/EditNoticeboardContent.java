/*
 * Provides the scrollable body of the edit-noticeboard screen: a header with privacy controls, a
 * message EditText and a read-only list of attached files. The fragment calls setRootFragment to
 * hook up bullet-list entry, bind to store the noticeboard and fill the header, and setContent to
 * put the existing message and files in place. toParams and toHeaderParams then build the request
 * fields from what the user edited. The view fields are only usable after the layout has been
 * inflated into this view.
 */
package com.Lornetor.view.noticeboard.edit.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.File;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model.Privacy;
import com.Lornetor.model_list.Files;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.ment.write.components.content.attachment.files.ItemFile;
import com.Lornetor.view.ment.write.components.content.attachment.files.ItemFile_;
import com.Lornetor.view.noticeboard.edit.EditNoticeboardFragment;
import com.Lornetor.view.noticeboard.edit.content.header.EditNoticeboardHeader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_edit_noticeboard_content)
public class EditNoticeboardContent extends ScrollView {
	@ViewById(R.id.header)
	EditNoticeboardHeader header;
	@ViewById(R.id.edit_content)
	EditText contentEdit;
	@ViewById(R.id.files_container)
	LinearLayout filesContainer;

	private EditNoticeboardFragment mRootFragment;
	/**
	 * Kept from bind, because toParams needs it to build the SMS text.
	 */
	private Noticeboard noticeboard;

	private String originUrl;
	private Files mFiles;

	// Continues a bullet list on Enter while the list toggle is checked
	private OnKeyListener mKeyListener = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean consumed = false;

			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& keyCode == KeyEvent.KEYCODE_ENTER) {
				EditNoticeboardFragment fragment = mRootFragment;
				// mRootFragment is always set here, because the listener is only installed by
				// setRootFragment.
				if (fragment.isCheckedToggleList()) {
					// Adds a newline, a bullet and a non-breaking space at the caret, replacing
					// any selected text. Consuming the key stops EditText from adding its own
					// newline.
					String text = "\n" + "\u2022" + "\u00A0";
					// getSelectionStart and getSelectionEnd return -1 when there is no caret, so
					// the values are clamped to 0 and the bullet goes at the start.
					int start = Math.max(contentEdit.getSelectionStart(), 0);
					int end = Math.max(contentEdit.getSelectionEnd(), 0);
					// The selection can run backwards. For a start of 10 and an end of 4, the
					// range 4 to 10 is replaced.
					contentEdit.getText().replace(Math.min(start, end), Math.max(start, end), text);
					consumed = true;
				}
			}

			return consumed;
		}
	};

	public EditNoticeboardContent(Context context) {
		super(context);
	}

	public EditNoticeboardContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public EditNoticeboardContent(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Must be called after the views are bound, since it installs the key listener on contentEdit.
	 */
	public void setRootFragment(Fragment fragment) {
		mRootFragment = (EditNoticeboardFragment) fragment;
		contentEdit.setOnKeyListener(mKeyListener);
	}

	@AfterViews
	public void loadViews() {
	}

	public void bind(Noticeboard noticeboard) {
		// The shared ImageLoader is set up before the header gets it, so the header can load
		// images while binding.
		ImageLoader loader = ImageLoader.getInstance();
		ViewUtils.initImageLoader(getContext(), loader);

		this.noticeboard = noticeboard;

		header.setImageLoader(loader);
		header.bind(noticeboard);
	}

	public boolean hasContent() {
		return Validation.isNotEmpty(contentEdit.getText().toString());
	}

	public boolean isValidateContent() {
		// Stricter than hasContent: the text must also pass the bad-word check for posted content.
		return Validation.isNotEmptyAndClearWords(
				contentEdit.getText().toString(), getContext(), Validation.BadWordType.POSTED);
	}

	private void search(String text) {
		originUrl = text;

		Pattern pattern = Pattern.compile("\\bhttp");
		Matcher matcher = pattern.matcher(text);

		if (matcher.find() == false) {
			String fixedUrl = "http://" + text;
		}
	}

	private void setFilesContainer(Files files) {
		// Earlier file items are removed, and one ItemFile row is added for each file in order.
		filesContainer.setVisibility(VISIBLE);

		mFiles = files;
		filesContainer.removeAllViews();

		for (File file : files) {
			ItemFile itemFile = ItemFile_.build(getContext());
			itemFile.bind(file);
			filesContainer.addView(itemFile);
		}
	}

	public HashMap<String, String> toParams() {
		HashMap<String, String> params = new HashMap<>();

		// Empty text gives an empty map. Otherwise the same text goes under both message keys,
		// plus an SMS version made by the bound noticeboard, so bind must already have been
		// called.
		if (Validation.isNotEmpty(contentEdit.getText().toString())) {
			params.put("message", contentEdit.getText().toString());
			params.put("message_text", contentEdit.getText().toString());
            params.put("sms", noticeboard.getSMSMessage(contentEdit.getText().toString()));
        }

		return params;
	}

	public void showKeyboard() {
		ViewUtils.showSoftKeyboard(getContext(), contentEdit);
	}

    public void hideKeyboard() {
        ViewUtils.hideSoftKeyboard(getContext(), contentEdit);
    }

	public String getContent() {
		return contentEdit.getText().toString();
	}

	public void setContent(String content) {
		contentEdit.setText(content);
		// The caret is put at the end of the text. A null message would throw on length().
		contentEdit.setSelection(content.length());
	}

	public void setContent(Noticeboard noticeboard) {
		setContent(noticeboard.getMessage());

		// With no files the container is left untouched, so it keeps its current visibility and
		// items.
		if (noticeboard.getFiles().size() > 0)
			setFilesContainer(noticeboard.getFiles());
	}

	public void showHeaderLoad() {
		header.showLoad();
	}

	public void stopHeaderLoad() {
		header.stopLoad();
	}

	public void showPrivacy(Clazz clazz, Privacy.PostWall privacy) {
		header.showPrivacy(clazz, privacy);
	}

	public HashMap<String, String> toHeaderParams() {
		return header.toParams();
	}
}
