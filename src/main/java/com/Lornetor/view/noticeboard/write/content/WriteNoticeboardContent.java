/*
 * Compose-area view, inflated from a layout, that holds the message field, a header showing the
 * noticeboard and its privacy, and a container of attached-file rows. bind must run before
 * toParams, because toParams asks the stored noticeboard for the SMS text. notifyDataAllChanged
 * rebuilds the file rows from scratch each time it is called. Text-change hooks record the text
 * before each edit, and when the root fragment's list toggle is checked they pass the old and new
 * text to ViewUtils.addBulletPoint.
 */
package com.Lornetor.view.noticeboard.write.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.util.AttributeSet;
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
import com.Lornetor.view.ment.write.components.content.attachment.files.ItemFileListener;
import com.Lornetor.view.ment.write.components.content.attachment.files.ItemFile_;
import com.Lornetor.view.noticeboard.write.WriteNoticeboardFragment;
import com.Lornetor.view.noticeboard.write.content.header.WriteNoticeboardHeader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.BeforeTextChange;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_write_noticeboard_content)
public class WriteNoticeboardContent extends ScrollView {
    private static final int MESSAGE_CHANGED    = 0;
    private static final int AUTOCOMPLETE_DELAY = 700;

    @ViewById(R.id.edit_content)
    EditText editContent;

    @ViewById(R.id.header)
    WriteNoticeboardHeader header;

    @ViewById(R.id.files_container)
    LinearLayout filesContainer;

    private String originUrl;
    private WriteNoticeboardFragment mRootFragment;

    /**
     * Text as it was just before the latest edit, set by rememberTextBeforeChange and read after
     * the change.
     */
    private String mBeforeChangedContent;
    /**
     * Null until notifyDataAllChanged first runs; hasFileItems treats null as having no files.
     */
    private Files mFiles;
    private ItemFileListener mListener;
    private Noticeboard noticeboard;

    public WriteNoticeboardContent(Context context) {
        super(context);
    }

    public WriteNoticeboardContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WriteNoticeboardContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(ItemFileListener listener) {
        this.mListener = listener;
    }

    /**
     * Throws ClassCastException if the fragment is not a WriteNoticeboardFragment.
     */
    public void setRootFragment(Fragment fragment) {
        this.mRootFragment = (WriteNoticeboardFragment) fragment;
    }

    @AfterViews
    public void loadViews() {
    }

    /**
     * Sets up the shared ImageLoader with this context before the header uses it, and keeps the
     * noticeboard for toParams.
     */
    public void bind(Noticeboard noticeboard) {
        ImageLoader imageLoader = ImageLoader.getInstance();

        ViewUtils.initImageLoader(getContext(), imageLoader);

        this.noticeboard = noticeboard;
        this.header.setImageLoader(imageLoader);
        this.header.bind(noticeboard);
    }

    public boolean hasContent() {
        String content = editContent.getText().toString();

        // Checks only that the text is not empty; isValidateContent also applies the POSTED
        // bad-word check.
        return Validation.isNotEmpty(content);
    }

    public boolean isValidateContent() {
        String content = editContent.getText().toString();

        return Validation.isNotEmptyAndClearWords(content, getContext(), Validation.BadWordType.POSTED);
    }

    public boolean hasFileItems() {
        return mFiles != null && mFiles.size() > 0;
    }

    private void search(String text) {
        originUrl = text;

        Pattern pattern = Pattern.compile("\\bhttp");
        Matcher matcher = pattern.matcher(text);

        if (matcher.find()) {
            return;
        }

        text = "http://" + text;
    }

    public void setVisibleFilesLayout(boolean visible) {
        filesContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Removes every row and inflates one ItemFile per file with the current listener, so
     * setListener must be called first for the rows to react.
     */
    public void notifyDataAllChanged(Files files) {
        mFiles = files;

        filesContainer.removeAllViews();

        for(File file: mFiles) {
            ItemFile itemFile = ItemFile_.build(getContext());
            itemFile.setListener(mListener);
            itemFile.bind(file);

            filesContainer.addView(itemFile);
        }
    }

    /**
     * The message keys go in only for non-empty text, while privacy is always present; an empty
     * field gives a map with just the privacy entry.
     */
    public HashMap<String, String> toParams() {
        HashMap<String, String> params = new HashMap<String, String>();

        if (Validation.isNotEmpty(editContent.getText().toString())) {
            params.put("message", editContent.getText().toString());
            params.put("message_text", editContent.getText().toString());
            // Uses the noticeboard stored by bind; calling this before bind with text present
            // throws a NullPointerException.
            params.put("sms", noticeboard.getSMSMessage(editContent.getText().toString()));
        }

        params.put("privacy", header.getPrivacy());

        return params;
    }

    public void showKeyboard() {
        ViewUtils.showSoftKeyboard(getContext(), editContent);
    }

    public void hideKeyboard() {
        ViewUtils.hideSoftKeyboard(getContext(), editContent);
    }

    public String getContent() {
        return editContent.getText().toString();
    }

    public void setContent(String content) {
        editContent.setText(content);
        // Puts the cursor at the end of the new text; a null content throws at setText.
        editContent.setSelection(content.length());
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

    @BeforeTextChange(R.id.edit_content)
    void rememberTextBeforeChange(CharSequence text) {
        mBeforeChangedContent = text.toString();
    }

    @AfterTextChange(R.id.edit_content)
    void addBulletPointOnChange(Editable text) {
        // Uses mRootFragment without a null check, so setRootFragment must be called before the
        // user types.
        if (mRootFragment.isCheckedToggleList()) {
            ViewUtils.addBulletPoint(mBeforeChangedContent, text.toString(),editContent);
        }
    }
}
