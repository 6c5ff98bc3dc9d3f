/*
 * Edits an existing Ment's text and shows its attachment. bind loads the message into the
 * EditText, turning mentions into spans and recording them in mentionGenerator. It then shows at
 * most one attachment block and, once layout has run, builds the mention popup. The three
 * text-watcher callbacks give the generator before and after snapshots so afterTextChanged can
 * apply an insert or delete and send the current query to the popup. toParams, isSameContent and
 * isClearContent read the edited text back. bind must come after loadViews, and bindHeader,
 * isSameContent and the popup all need bind to have run first.
 */
package com.Lornetor.view.ment.edit.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.File;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Mention;
import com.Lornetor.model.Share;
import com.Lornetor.model_list.Files;
import com.Lornetor.model_list.Mentions;
import com.Lornetor.model_list.Photos;
import com.Lornetor.utils.MentionUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.utils.view.MentionGenerator;
import com.Lornetor.utils.view.mention.MentionPopupWindow;
import com.Lornetor.utils.view.mention.OnMentionItemClickListener;
import com.Lornetor.view.custom.HorizontalListView;
import com.Lornetor.view.ment.write.components.content.attachment.files.ItemFile;
import com.Lornetor.view.ment.write.components.content.attachment.files.ItemFile_;
import com.Lornetor.view.ment.edit.content.attachment.photos.EditAttachedPhotoAdapter;
import com.Lornetor.view.ment.edit.content.header.EditWriteHeader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.BeforeTextChange;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_edit_content)
public class EditWriteContent extends LinearLayout {

    @ViewById(R.id.scroll_view)             ScrollView scrollView;
    @ViewById(R.id.edit_content)            EditText editContent;
    @ViewById(R.id.photos_container)        HorizontalListView photosContainer;
    @ViewById(R.id.files_container)         LinearLayout filesContainer;
    @ViewById(R.id.link_container)          RelativeLayout linkContainer;
    @ViewById(R.id.link_profile)            ImageView linkProfile;
    @ViewById(R.id.play)                    ImageView playButton;
    @ViewById(R.id.link_title)              TextView linkTitle;
    @ViewById(R.id.link_description)        TextView linkDescription;
    @ViewById(R.id.mention_target_container)      TextView mentionTargetContainer;

    private EditAttachedPhotoAdapter mAdapter;

    protected @ViewById(R.id.header) EditWriteHeader mHeader;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private Ment mMent;
    /**
     * Set in loadViews and cleared at the end of the first afterTextChanged that is not skipped.
     * While it is true, afterTextChanged leaves mMentionPopupWindow alone, since that stays null
     * until the runnable posted by initMentionContainer runs.
     */
    private boolean initLoading;

    private MentionPopupWindow mMentionPopupWindow;
    /**
     * Shared state between bind, the three watcher callbacks and showMention; it holds the known
     * mentions, the skip flag and the before/after text snapshots.
     */
    private MentionGenerator mentionGenerator = new MentionGenerator(getContext());

    public EditWriteContent(Context context) {
        super(context);
    }

    public EditWriteContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public EditWriteContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @AfterViews public void loadViews() {
        mAdapter = new EditAttachedPhotoAdapter(getContext());
        photosContainer.setAdapter(mAdapter);

        ViewUtils.initImageLoader(getContext(), mImageLoader);

        initLoading = true;
        ViewUtils.disableEditTextLongClickable(editContent);
    }

    public void bind(Ment ment) {
        mMent = ment;

        SpannableString spannableString = getSpannableString(mMent.getMessage());

        // Raising the skip flag makes all three watcher callbacks ignore the setText below.
        // afterTextChanged lowers the flag again, so only this one programmatic change is skipped
        // and the loaded mentions are not treated as a user insert.
        mentionGenerator.setSkipTextWatcher(true);

        editContent.setText(spannableString, TextView.BufferType.SPANNABLE);

        // Only one attachment kind is shown: photos win over files, and files win over a link.
        if (mMent.hasPhoto() || mMent.havePhotos()) {
            setPhotosLayout(mMent.getPhotos());
        } else if (mMent.haveFiles()) {
            setFilesLayout(mMent.getFiles());
        } else if (mMent.isLinkType()) {
            setLinkLayout(mMent.getShare());
        }

        initMentionContainer(ment);
    }

    /**
     * convertContent rewrites the builder and reports each mention with its position, and
     * addMention records them in the generator. The finished text is then copied into a
     * SpannableString so mention links can be styled on it.
     */
    private SpannableString getSpannableString(String message) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
        Mentions mentions = MentionUtils.searchMentions(message);
        MentionUtils.convertContent(spannableStringBuilder, mentions, new MentionUtils.Handler() {
            @Override
            public void onAction(Mention mention, int position) {
                mentionGenerator.addMention(mention, position);
            }
        });
        SpannableString spannableString = new SpannableString(spannableStringBuilder);
        MentionUtils.setMentionLinks(getContext(), spannableString, mentions, null);
        return spannableString;
    }

    public void initMentionContainer(final Ment ment) {
        // Posting defers the measurement until after layout, when getHeight, getTop and getBottom
        // return real sizes. Example: scroll height 800, target top 100 and bottom 140 give a
        // margin of 100 and a popup height of 800 - 140 = 660.
        this.post(new Runnable() {
            @Override
            public void run() {
                int mentionContainerHeight = scrollView.getHeight() - mentionTargetContainer.getBottom();
                int marginHeight = mentionTargetContainer.getTop();

                mMentionPopupWindow = MentionPopupWindow.with(getContext())
                        .setHeights(marginHeight, mentionContainerHeight)
                        .setOwner(ment.getOwner().getType(), MentionUtils.getMentionOwnerId(ment))
                        .setTarget(mentionTargetContainer)
                        .setListener(new OnMentionItemClickListener() {
                            @Override
                            public void onItemClick(Mention mention) {
                                // A picked item is inserted into the text and the popup closes.
                                showMention(mention);
                                mMentionPopupWindow.dismiss();
                            }
                        }).build();
            }
        });
    }

    public void setPhotosLayout(Photos photos) {
        photosContainer.setVisibility(View.VISIBLE);
        mAdapter.setItems(photos);
        mAdapter.notifyDataSetChanged();
    }

    public void setFilesLayout(Files files) {
        filesContainer.setVisibility(View.VISIBLE);
        // Clearing first means a repeated call replaces the file rows instead of appending
        // duplicates.
        filesContainer.removeAllViews();

        for (File file : files) {
            ItemFile itemFile = ItemFile_.build(getContext());
            itemFile.bind(file);
            filesContainer.addView(itemFile);
        }
    }

    public void setLinkLayout(Share share) {
        linkContainer.setVisibility(View.VISIBLE);

        if (Validation.isNotEmpty(share.getThumb())) {
            mImageLoader.displayImage(share.getThumb(), linkProfile);
            linkProfile.setVisibility(View.VISIBLE);
        } else {
            linkProfile.setVisibility(View.GONE);
        }

        // The play icon shows for any share whose isLink is false.
        playButton.setVisibility(share.isLink() ? View.GONE: View.VISIBLE);

        if (Validation.isNotEmpty(share.getTitle())) {
            linkTitle.setText(share.getTitle());
        } else {
            // When there is no title, the raw URL is shown instead.
            linkTitle.setText(share.getUrl());
        }

        String description = ViewUtils.findHost(share.getUrl());

        linkDescription.setText(Validation.isNotEmpty(description) ? description: "");
    }

    public HashMap<String, String> toParams() {
        HashMap<String, String> params = new HashMap<String, String>();

        // Empty text gives an empty map. Otherwise both keys come from the same string: message is
        // the generator's mention-encoded form and message_text is its text form.
        if (Validation.isNotEmpty(editContent.getText().toString())) {
            params.put("message", mentionGenerator.getMessage(editContent.getText().toString()));
            params.put("message_text", mentionGenerator.getMessageText(editContent.getText().toString()));
        }

        return params;
    }

    public boolean isSameContent() {
        // Compares the stored message with the generator's encoding of the current text, so any
        // change to text or mentions makes this false. mMent must already be set by bind.
        return mMent.getMessage().equals(mentionGenerator.getMessage(editContent.getText().toString()));
    }

    public boolean isClearContent() {
        // Checks the current text against the POSTED word list through Validation.
        return Validation.isNotEmptyAndClearWords(editContent.getText().toString(), getContext(), Validation.BadWordType.POSTED);
    }

    public void bindHeader() {
        mHeader.setImageLoader(mImageLoader);
        mHeader.bind(mMent.getOwner());
    }

    @BeforeTextChange(R.id.edit_content) public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Returns without taking a snapshot while the skip flag is up.
        if (mentionGenerator.isSkipTextWatcher()) {
            return;
        }

        // Records the text, selection range and replaced-character count before the edit;
        // onTextChanged adds the after state, and afterTextChanged compares the two.
        mentionGenerator.setBeforeContent(s.toString());
        mentionGenerator.setSelectionStartPosition(editContent.getSelectionStart());
        mentionGenerator.setBeforeCount(count);
        mentionGenerator.setSelectionEndPosition(editContent.getSelectionEnd());
    }

    @TextChange(R.id.edit_content)  public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mentionGenerator.isSkipTextWatcher()) {
            return;
        }

        mentionGenerator.setAfterContent(s.toString());
        mentionGenerator.setAfterCount(count);
    }

    @AfterTextChange(R.id.edit_content)     public void afterTextChanged(Editable editable) {
        // Lowers the flag so the next user edit is processed normally.
        if (mentionGenerator.isSkipTextWatcher()) {
            mentionGenerator.setSkipTextWatcher(false);
            return;
        }

        // The generator decides from its snapshots whether the edit inserted or deleted text.
        // Deletion gets the EditText itself, presumably so it can edit the text around a removed
        // mention.
        if (mentionGenerator.isContentInserted()) {
            mentionGenerator.insert();
        } else if (mentionGenerator.isContentDeleted()) {
            mentionGenerator.delete(editContent);
        }

        if (!initLoading) {
            // The query is taken from the text around the cursor, which is why it uses the current
            // selection start.
            final String query = MentionUtils.searchQuery(editContent.getSelectionStart(), editable.toString());

            // The map of existing mentions is sent before the query, so the popup already has it
            // when the new query arrives.
            mMentionPopupWindow.setMentionedMap(mentionGenerator.getFormattedMentionMap());

            mMentionPopupWindow.setQuery(query);
        }

        initLoading = false;
    }

    public void showMention(Mention mention) {
        // A mention that already exists is ignored, so picking the same person twice adds nothing.
        if (mentionGenerator.isExistMention(mention)) {
            return;
        }

        mentionGenerator.setSelectedMention(mention);
        mentionGenerator.addMentionToEditTextWithBackgroundColor(editContent, mention.getName(), getContext());
    }
}
