/*
 * Base view for composing a share: an EditText for the message, a container showing a preview of
 * the shared Ment, and a mention popup anchored to a TextView. bind chooses a preview item from
 * the ment type, adds it, opens the keyboard and posts the popup construction until after layout.
 * The three text-change hooks feed a single MentionGenerator in sequence. The before hook records
 * the old text, selection and replaced count, and the on hook records the new text and inserted
 * count. The after hook then applies an insert or delete and refreshes the popup's query. toParams
 * reads the final text back through the same generator.
 */
package com.Lornetor.view.ment.share.compoments.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Advertisement;
import com.Lornetor.model.File;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Mention;
import com.Lornetor.model.Share;
import com.Lornetor.model.Target;
import com.Lornetor.model.Topic;
import com.Lornetor.utils.MentionUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.utils.view.MentionGenerator;
import com.Lornetor.utils.view.mention.MentionPopupWindow;
import com.Lornetor.utils.view.mention.OnMentionItemClickListener;
import com.Lornetor.view.ment.share.compoments.content.item.ItemShareForMent_;
import com.Lornetor.view.ment.share.compoments.content.item.ItemShareIncludeLink_;
import com.Lornetor.view.ment.share.compoments.content.item.ItemShare_;
import com.Lornetor.view.ment.share.compoments.content.item.ItemWithLinkForMent_;
import com.Lornetor.view.ments.item.content.DefaultMentContent;
import com.Lornetor.view.ments.item.content.SubItemContentListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.BeforeTextChange;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class ShareContent extends LinearLayout {

    /**
     * A single stateless no-op listener shared by every instance, so preview items can be bound
     * while ignoring all taps.
     */
    private static SubItemContentListener mDummyListener = new SubItemContentListener() {
        @Override
        public void onClickedContent(final int position) {
            // DO NOTHING
        }

        @Override
        public void onClickedShareContent(final Share share) {
            // DO NOTHING
        }

        @Override
        public void onClickedProfile(final Target target) {
            // DO NOTHING
        }

        @Override
        public void onClickedTopic(final Target target, final Topic topic) {
            // DO NOTHING
        }

        @Override
        public void onClickedImage(final Ment ment, final int position, boolean isGif) {
            // DO NOTHING
        }

        @Override
        public void onClickedFile(final File file) {
            // DO NOTHING
        }

        @Override
        public void onClickedVideo(final Ment ment) {
            // DO NOTHING
        }

        @Override
        public void onClickedMention(final String mentionPostFix) {
            // DO NOTHING
        }

        @Override
        public void onClickedLink(final String url) {
            // DO NOTHING
        }

        @Override
        public void onClickedAd(Advertisement advertisement) {
            // DO NOTHING
        }
    };

    @ViewById(R.id.edit_content)
    EditText editContent;

    @ViewById(R.id.mention_target_container)
    protected TextView mentionTargetContainer;

    @ViewById(R.id.content_view)
    FrameLayout contentView;

    @ViewById(R.id.scroll_view)
    ScrollView scrollView;

    /**
     * Null until the Runnable posted by initMentionContainer runs; afterTextChanged checks this
     * before using it.
     */
    private MentionPopupWindow mMentionPopupWindow;

    /**
     * Field initialisers run after the LinearLayout constructor, so getContext() is already
     * available here. This object carries the mention state that the three text hooks read and
     * write.
     */
    private MentionGenerator mentionGenerator = new MentionGenerator(getContext());

    private ImageLoader mImageLoader;

    public ShareContent(final Context context) {
        super(context);
    }

    public ShareContent(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ShareContent(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageLoader(final ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    /**
     * Called once the views are bound, it stores the ImageLoader singleton after ViewUtils
     * initialises it. Any loader passed to setImageLoader earlier is replaced.
     */
    @AfterViews
    public void loadViews() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        ViewUtils.initImageLoader(getContext(), imageLoader);
        setImageLoader(imageLoader);
    }

    /**
     * Needs bound views, since it uses contentView, editContent and the anchor views. Each call
     * adds one more preview child to contentView and posts a new popup build.
     */
    public void bind(final Ment ment) {
        DefaultMentContent defaultMentContent = null;

        // A MENT_INCLUDING_SHARE_WITH_IMAGE ment uses ItemShare_, the same as the text and
        // multi-image cases. Any type not listed falls to ItemShareForMent_, so defaultMentContent
        // is set before addView in every case.
        switch (ment.getMentType()) {
            case MENT_WITH_LINK:
                defaultMentContent = ItemWithLinkForMent_.build(getContext());
                break;
            case MENT_INCLUDING_SHARE_WITH_TEXT:
            case MENT_INCLUDING_SHARE_WITH_IMAGE:
            case MENT_INCLUDING_SHARE_WITH_IMAGES:
                defaultMentContent = ItemShare_.build(getContext());
                break;
            case MENT_INCLUDING_SHARE_WITH_LINK:
                defaultMentContent = ItemShareIncludeLink_.build(getContext());
                break;
            default:
                defaultMentContent = ItemShareForMent_.build(getContext());
                break;
        }

        // The preview is bound as position 0 with the no-op listener, so taps on it do nothing.
        // Setting the loader must come before bind so the item has it while rendering.
        defaultMentContent.setListener(mDummyListener);
        defaultMentContent.setImageLoader(mImageLoader);
        defaultMentContent.bind(0, ment);

        contentView.addView(defaultMentContent);

        showKeyboard();

        initMentionContainer(ment);
    }

    public void initMentionContainer(final Ment ment) {
        post(new Runnable() {
            @Override
            public void run() {
                // Measured inside post so layout has happened; before that, getHeight, getTop and
                // getBottom are 0. For example, a scroll view 800 px tall with the anchor spanning
                // 300 to 340 gives 300 px above and 800 − 340 = 460 px below.
                int bottomHeight = scrollView.getHeight() - mentionTargetContainer.getBottom();
                int upperHeight = mentionTargetContainer.getTop();

                mMentionPopupWindow = MentionPopupWindow.with(getContext())
                        .setHeights(upperHeight, bottomHeight)
                        .setOwner(ment.getOwner().getType(), MentionUtils.getMentionOwnerId(ment))
                        .setTarget(mentionTargetContainer)
                        .setListener(new OnMentionItemClickListener() {
                            @Override
                            public void onItemClick(Mention mention) {
                                // Inserts the chosen mention into the text, then closes the popup.
                                showMention(mention);
                                mMentionPopupWindow.dismiss();
                            }
                        })
                        .build();
            }
        });
    }

    public void showKeyboard() {
        ViewUtils.showSoftKeyboard(getContext(), editContent);
    }

    /**
     * The map is empty when the text is empty, as decided by Validation.isNotEmpty. Otherwise
     * message and message_text are both derived by the MentionGenerator from the same current
     * text.
     */
    public HashMap<String, String> toParams() {
        HashMap<String, String> params = new HashMap<String, String>();

        if (Validation.isNotEmpty(editContent.getText().toString())) {
            params.put("message", mentionGenerator.getMessage(editContent.getText().toString()));
            params.put("message_text", mentionGenerator.getMessageText(editContent.getText().toString()));
        }

        return params;
    }

    public void showMention(final Mention mention) {
        // If the generator already reports the mention, nothing is inserted, so choosing the same
        // entry twice leaves the text unchanged.
        if (!mentionGenerator.isExistMention(mention)) {
            mentionGenerator.setSelectedMention(mention);
            mentionGenerator.addMentionToEditTextWithBackgroundColor(editContent, mention.getName(), getContext());
        }
    }

    @BeforeTextChange(R.id.edit_content)
    public void beforeTextChanged(final CharSequence text, final int start, final int count, final int after) {
        // Nothing is recorded while the skip flag is set, so the generator's own mention insertion
        // is not tracked as user typing.
        if (!mentionGenerator.isSkipTextWatcher()) {
            mentionGenerator.setBeforeContent(text.toString());
            // The selection is read before the edit is applied, because afterwards it reflects the
            // new cursor. count is the number of characters about to be replaced.
            mentionGenerator.setSelectionStartPosition(editContent.getSelectionStart());
            mentionGenerator.setBeforeCount(count);

            final int selectionEndPosition = editContent.getSelectionEnd();
            mentionGenerator.setSelectionEndPosition(selectionEndPosition);
        }
    }

    @TextChange(R.id.edit_content)
    public void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
        if (!mentionGenerator.isSkipTextWatcher()) {
            mentionGenerator.setAfterContent(text.toString());
            // The generator receives both counts. For example, typing one letter records 0 before
            // and 1 here, while a backspace records 1 and 0.
            mentionGenerator.setAfterCount(count);
        }
    }

    @AfterTextChange(R.id.edit_content)
    public void afterTextChanged(final Editable editable) {
        // Mention에서 받은 text를 쓴 경우에는 skip함.
        if (mentionGenerator.isSkipTextWatcher()) {
            // The skip flag lasts for one edit: clearing it here means the next change is recorded
            // again.
            mentionGenerator.setSkipTextWatcher(false);
        } else {
            // An edit that is neither an insert nor a delete leaves the generator unchanged but
            // still refreshes the popup below.
            if (mentionGenerator.isContentInserted()) {
                // 사용자 문자열 추가시에 처리
                mentionGenerator.insert();
            } else if (mentionGenerator.isContentDeleted()) {
                // 사용자 문자열 삭제시에 처리 (백스페이스, 범위삭제)
                mentionGenerator.delete(editContent);
            }

            // The query is computed from the cursor position and the full text, after the
            // generator has applied the insert or delete.
            String selectedMention = MentionUtils.searchQuery(editContent.getSelectionStart(), editable.toString());

            // Edits made before the posted popup build has run update only the generator.
            if (mMentionPopupWindow != null) {
                mMentionPopupWindow.setMentionedMap(mentionGenerator.getFormattedMentionMap());
                mMentionPopupWindow.setQuery(selectedMention);
            }
        }
    }

    /**
     * Only the typed message counts; the ment preview in contentView does not make this true.
     */
    public boolean hasContent() {
        return Validation.isNotEmpty(editContent.getText().toString());
    }

}
