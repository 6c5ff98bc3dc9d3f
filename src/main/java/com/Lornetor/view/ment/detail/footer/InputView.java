/*
 * Comment input bar under a ment: an edit field with @-mentions, a sticker panel, and a preview of
 * one attached photo, file or sticker. bind must run before use, since it creates the sticker view
 * and, for non-counseling ments, the mention popup; setRootView and setListener come first because
 * their values are used there and on clicks. Text watchers feed the field's before and after
 * states to a MentionGenerator, which turns typed names into mention spans and builds the
 * submitted message. Submit disables the button until completeReplied re-enables it, hands text
 * and attachment to the InputListener, and clears the input.
 */
package com.Lornetor.view.ment.detail.footer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.manager.StickerManager;
import com.Lornetor.model.File;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Mention;
import com.Lornetor.model.Photo;
import com.Lornetor.model.Sticker;
import com.Lornetor.model_list.Files;
import com.Lornetor.model_list.Photos;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.MentionUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.utils.view.MentionGenerator;
import com.Lornetor.utils.view.mention.MentionPopupWindow;
import com.Lornetor.utils.view.mention.OnMentionItemClickListener;
import com.Lornetor.view.ment.write.components.content.attachment.files.ItemFile;
import com.Lornetor.view.ment.write.components.content.attachment.files.ItemFileListener;
import com.Lornetor.view.ment.write.components.content.attachment.files.ItemFile_;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.BeforeTextChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_input_comment)
public class InputView extends LinearLayout implements
        StickerGridAdapter.KeyClickListener,
        StickerListener,
        StickerPagerAdapter.MoveEventListener,
        ItemFileListener {

    @ViewById(R.id.write_comment)
    EditText writeComment;

    @ViewById(R.id.sticker)
    ImageButton stickerButton;

    @ViewById(R.id.submit)
    ImageButton submitButton;

    @ViewById(R.id.attachment)
    ImageView attachmentImage;

    @ViewById(R.id.attach_container)
    LinearLayout attachContainer;

    @ViewById(R.id.attached_file_container)
    LinearLayout attachedFileContainer;

    @ViewById(R.id.attached_image)
    ImageView attachedImage;

    @ViewById(R.id.comment_progress_container)
    LinearLayout commentProgressContainer;

    @Bean
    StickerManager stickerManager;

    /**
     * At most one of mPhoto, mFile and mSticker is non-null: each attach path sets one and nulls
     * the other two, and removal or submit nulls all three.
     */
    private Photo mPhoto;
    private File mFile;
    private Sticker mSticker;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private InputListener mListener;
    private Ment mMent;
    private StickerView stickerView;
    private MentionPopupWindow mMentionPopupWindow;
    private ViewGroup rootView;
    /**
     * Field initializers run after the LinearLayout constructor, so getContext() already returns
     * the constructor's context here.
     */
    private MentionGenerator mentionGenerator = new MentionGenerator(getContext());

    public InputView(Context context) {
        super(context);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(InputListener listener) {
        mListener = listener;
    }

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    @AfterViews
    public void loadViews() {
        ViewUtils.initImageLoader(getContext(), mImageLoader);
        ViewUtils.disableEditTextLongClickable(writeComment);

        // On DONE the keyboard is hidden and the action consumed by returning true; any other
        // action returns false and keeps its default handling.
        writeComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ViewUtils.hideSoftKeyboard(getContext(), writeComment);
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Builds a fresh sticker view with this view as its key, event and sticker listener; rootView
     * must already be set, as it is passed on here.
     */
    private void initStickerView() {
        stickerView = StickerView_.build(getContext());
        stickerView.setListener(this);
        stickerView.setEventListener(this);
        stickerView.setStickerListener(this);
        stickerView.setEditText(writeComment);
        stickerView.setRootView(rootView);

        stickerView.bind();
    }

    /**
     * Each call recreates the sticker view. Counseling ments hide the attachment button and get no
     * mention popup, and the text watchers skip mention tracking for them too.
     */
    public void bind(Ment ment, final int height) {
        initStickerView();

        mMent = ment;
        this.attachmentImage.setVisibility(mMent.isCounseling() ? GONE : VISIBLE);

        if (null != mMent && !mMent.isCounseling()) {
            // The popup is built in a posted Runnable, so it is created later from the view's
            // message queue rather than inside bind; height is handed to setHeights.
            post(new Runnable() {
                @Override
                public void run() {
                    mMentionPopupWindow = MentionPopupWindow.with(getContext())
                            .setHeights(height, 0)
                            .setOwner(
                                    mMent.getOwner().getType(),
                                    MentionUtils.getMentionOwnerId(mMent)
                            )
                            .setTarget(writeComment)
                            .setListener(new OnMentionItemClickListener() {
                                @Override
                                public void onItemClick(Mention mention) {
                                    showMention(mention);
                                    mMentionPopupWindow.dismiss();
                                }
                            })
                            .build();
                }
            });
        }
    }

    /**
     * Mentions the generator already holds are ignored, so picking the same one twice adds only
     * one span.
     */
    public void showMention(Mention mention) {
        // already exist mention?
        if (!mentionGenerator.isExistMention(mention)) {
            // set mention
            mentionGenerator.setSelectedMention(mention);

            // add mention span to editText
            mentionGenerator.addMentionToEditTextWithBackgroundColor(
                    writeComment, mention.getName(), getContext()
            );
        }
    }

    @Click(R.id.attachment)
    public void clickedAttachment() {
        // Requires setListener to have been called; the host receives the current ment.
        mListener.onClickedAttachment(mMent);
    }

    @Click(R.id.submit)
    public void clickedSubmit(View view) {
        // Disabled at once so repeated taps cannot submit twice; it is re-enabled here when there
        // is nothing to send, otherwise only by completeReplied.
        view.setEnabled(false);
        // There is nothing to send only when the text fails Validation.isNotEmpty and no photo,
        // file or sticker is attached; a sticker with empty text still submits.
        if (!Validation.isNotEmpty(writeComment.getText().toString())
                && null == mPhoto
                && null == mFile
                && null == mSticker) {
            Toast.makeText(getContext(), R.string.empty_no_content, Toast.LENGTH_SHORT).show();
            view.setEnabled(true);
        } else {
            commentProgressContainer.setVisibility(VISIBLE);

            // getMessage and getMessageText both read the field, so this call must come before
            // clearAll empties it.
            mListener.onClickedSubmit(
                    mentionGenerator.getMessage(writeComment.getText().toString()),
                    mentionGenerator.getMessageText(writeComment.getText().toString()),
                    mPhoto, mFile, mSticker
            );

            mentionGenerator.clear();
            clearAll();

            ViewUtils.hideSoftKeyboard(getContext(), writeComment);
        }
    }

    /**
     * Called by the host when the submitted reply finishes, undoing the disabled button and
     * progress bar left by clickedSubmit.
     */
    public void completeReplied() {
        submitButton.setEnabled(true);
        commentProgressContainer.setVisibility(GONE);
    }

    @Click(R.id.write_comment)
    public void clickedWriteComment() {
        writeComment.setSelected(true);
        stickerButton.setSelected(false);
        stickerView.dismiss();
    }

    @Click(R.id.sticker)
    public void clickedSticker(View view) {
        // The new state is the inverse of the clicked view's current selection.
        stickerButton.setSelected(!view.isSelected());
        stickerView.toggle();

        // On a landscape phone the preview container is hidden while the panel toggles; the
        // attachment fields are kept, so a later submit still sends them.
        if (getContext().getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE &&
                !AppUtils.isTablet(getContext())) {
            attachContainer.setVisibility(GONE);
        }
    }

    @Click(R.id.remove_attach)
    public void clickedRemove() {
        // Clears the attachment fields and hides the preview; the typed text stays.
        attachContainer.setVisibility(GONE);
        mPhoto = null;
        mSticker = null;
        mFile = null;
    }

    public void hideKeyboard() {
        ViewUtils.hideSoftKeyboard(getContext(), writeComment);
    }

    public void release() {
        // Does nothing if bind never created the sticker view.
        if (null != stickerView) {
            stickerView.dismiss();
        }
    }

    public void showKeyboard() {
        writeComment.requestFocus();
        ViewUtils.showSoftKeyboard(getContext(), writeComment);
    }

    @Override
    public void moveEventPage() {
        // Forwards the sticker panel's event-page move to the host listener.
        mListener.onClickedEvent();
    }

    @Override
    public void onKeyClickedIndex(Sticker sticker) {
        // A chosen sticker replaces any photo or file and is shown as a bitmap with a 400 ms
        // bounce; on a landscape phone the panel is also closed and both selection states reset.
        mSticker = sticker;
        mPhoto = null;
        mFile = null;
        attachContainer.setVisibility(VISIBLE);
        attachedImage.setVisibility(VISIBLE);
        attachedFileContainer.setVisibility(GONE);

        attachedImage.setImageBitmap(stickerManager.getStickerBitmap(sticker));
        YoYo.with(Techniques.BounceInUp)
                .duration(400)
                .playOn(attachedImage);

        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && !AppUtils.isTablet(getContext())) {

            onKeyboardClose();
            stickerView.dismiss();
        }
    }

    @Override
    public void onKeyboardClose() {
        stickerButton.setSelected(false);
        writeComment.setSelected(false);
    }

    public void onAttachPhotos(Photos photos) {
        mPhoto = photos.get(0);
        mSticker = null;
        mFile = null;
        attachContainer.setVisibility(VISIBLE);
        attachedImage.setVisibility(VISIBLE);
        attachedFileContainer.setVisibility(GONE);

        mImageLoader.displayImage("file://" + mPhoto.getUrl(), attachedImage);
        YoYo.with(Techniques.BounceInUp)
                .duration(400)
                .playOn(attachedImage);
    }

    public void onAttachFiles(Files files) {
        // mFile keeps only the first file, but after the old rows are removed a row is added for
        // every file in the list.
        mFile = files.get(0);
        mSticker = null;
        mPhoto = null;
        attachContainer.setVisibility(VISIBLE);
        attachedImage.setVisibility(GONE);
        attachedFileContainer.setVisibility(VISIBLE);
        attachedFileContainer.removeAllViews();

        for (File file : files) {
            ItemFile itemFile = ItemFile_.build(getContext());
            // Each row reports deletion to onDelete, which clears the attachment whichever row was
            // deleted.
            itemFile.setListener(this);
            itemFile.bind(file);

            attachedFileContainer.addView(itemFile);
        }
    }

    private void clearAll() {
        // Unlike clickedRemove, this also empties the text and hides the image and file areas;
        // setting the text fires the text watchers below.
        writeComment.setText("");
        attachContainer.setVisibility(GONE);
        attachedImage.setVisibility(GONE);
        attachedFileContainer.setVisibility(GONE);
        mPhoto = null;
        mFile = null;
        mSticker = null;
    }

    @Override
    public void onDelete(File file) {
        // Which file was deleted does not matter: every attachment is cleared, since only one is
        // kept.
        clickedRemove();
    }

    /**
     * change the line of the sticker grid view
     */
    public void setStickerGridViewColumn() {
        // Requires bind to have run, since stickerView is created there.
        stickerView.setStickerGridViewColumn();
    }

    @BeforeTextChange(R.id.write_comment)
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Records the text and selection before each edit so the generator can compare them
        // afterwards; edits flagged by isSkipTextWatcher are not recorded.
        if (null == s || null == mMent || mMent.isCounseling() ||
                mentionGenerator.isSkipTextWatcher()) return;

        mentionGenerator.setBeforeContent(s.toString());
        mentionGenerator.setSelectionStartPosition(writeComment.getSelectionStart());
        mentionGenerator.setBeforeCount(count);
        mentionGenerator.setSelectionEndPosition(writeComment.getSelectionEnd());
    }

    @TextChange(R.id.write_comment)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (null == mMent || mMent.isCounseling() ||
                mentionGenerator.isSkipTextWatcher()) return;

        // Stores the text after the edit and the count of characters that replaced the old ones.
        mentionGenerator.setAfterContent(s.toString());
        mentionGenerator.setAfterCount(count);
    }

    @AfterTextChange(R.id.write_comment)
    public void afterTextChanged(Editable s) {
        if (null == mMent || mMent.isCounseling())
            return;

        // A skipped edit is consumed here: the flag is reset and nothing else runs, so tracking
        // resumes with the next edit.
        if (null != mentionGenerator && mentionGenerator.isSkipTextWatcher()) {
            mentionGenerator.setSkipTextWatcher(false);
            return;
        }

        // The generator decides from the recorded before and after states whether text was
        // inserted or deleted and updates its mentions to match.
        if (null != mentionGenerator && mentionGenerator.isContentInserted()) {
            // insert mention
            mentionGenerator.insert();
        } else if (null != mentionGenerator && mentionGenerator.isContentDeleted()) {
            // delete mention
            mentionGenerator.delete(writeComment);
        }

        if (null != writeComment) {
            // The popup receives a search term taken from the text at the cursor, together with
            // the generator's current mention map.
            String searchTerm = MentionUtils.searchQuery(
                    writeComment.getSelectionStart(), s.toString()
            );

            // synchronize mentioned map
            if (mMentionPopupWindow != null) {
                mMentionPopupWindow.setMentionedMap(mentionGenerator.getFormattedMentionMap());
                mMentionPopupWindow.setQuery(searchTerm);
            }
        }
    }

    public void notifyStickerDataChanged() {
        // Does nothing before bind creates the sticker view.
        if (null != stickerView) {
            stickerView.notifyDataChanged();
        }
    }
}
