/*
 * Base compose view for a post, holding an edit field with mention autocomplete, lists of attached
 * photos, videos and files, and a link preview card. Each edit, and bind(), schedules a delayed
 * message on MessageHandler. After a 700 ms pause with no newer edit, checkForSearch looks for the
 * first URL in the text and either asks the listener to fetch a preview or clears the card. The
 * text-change methods feed MentionGenerator before and after each edit so it can insert or delete
 * mention spans. toParams turns the text and the searched URL into request fields.
 */
package com.Lornetor.view.ment.write.components.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.File;
import com.Lornetor.model.Link;
import com.Lornetor.model.Mention;
import com.Lornetor.model.Outer;
import com.Lornetor.model_list.Files;
import com.Lornetor.model_list.Photos;
import com.Lornetor.model_list.Videos;
import com.Lornetor.utils.MentionUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.utils.view.MentionGenerator;
import com.Lornetor.utils.view.mention.MentionPopupWindow;
import com.Lornetor.utils.view.mention.OnMentionItemClickListener;
import com.Lornetor.view.custom.HorizontalListView;
import com.Lornetor.view.custom.SelectableEditText;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.ment.write.WriteFragment;
import com.Lornetor.view.ment.write.components.content.attachment.files.ItemFile;
import com.Lornetor.view.ment.write.components.content.attachment.files.ItemFile_;
import com.Lornetor.view.ment.write.components.content.attachment.photos.AttachedPhotoAdapter;
import com.Lornetor.view.ment.write.components.content.attachment.videos.AttachedVideoAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.BeforeTextChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public abstract class WriteContent extends LinearLayout implements SelectableEditText.onSelectionChangedListener {

    /**
     * Milliseconds to wait after an edit before scanning for a URL. Each new edit removes the
     * pending message, so a check runs only after a pause this long.
     */
    private static final int AUTOCOMPLETE_DELAY = 700;
    /**
     * The only message kind the handler acts on; its obj carries the text to scan.
     */
    private static final int MESSAGE_CHANGED = 0;

    /**
     * Set by setActions. It decides whether link search may run and whether attached photos or
     * videos stay editable.
     */
    protected FixedWriteActivity.ShowType mShowType;
    /**
     * Read by isAvailableSearch, so it must be set through setRootFragment before the first
     * delayed check fires; the cast there requires a WriteFragment.
     */
    protected WriteFragment mRootFragment;

    private MessageHandler mHandler;

    @ViewById(R.id.edit_content) SelectableEditText editContent;

    @ViewById(R.id.photos_container) HorizontalListView photosContainer;
    @ViewById(R.id.videos_container) HorizontalListView videosContainer;
    @ViewById(R.id.files_container) LinearLayout filesContainer;

    @ViewById(R.id.link_container) RelativeLayout linkContainer;
    @ViewById(R.id.link_title) TextView linkTitle;
    @ViewById(R.id.link_description) TextView linkDescription;
    @ViewById(R.id.link_profile) ImageView linkProfile;

    @ViewById(R.id.mention_target_container) protected TextView mentionTargetContainer;
    @ViewById(R.id.scroll_view) ScrollView scrollView;

    /**
     * Built inside the runnable posted by initMentionContainer, so it is still null for edits made
     * before that runnable runs; afterTextChanged checks for this.
     */
    protected MentionPopupWindow mMentionPopupWindow;
    protected MentionGenerator mentionGenerator;
    /**
     * URL text as found in the message, before any scheme is added. toParams sends it as s_ref,
     * and it is reset to empty when a preview comes back without a type.
     */
    protected String originUrl;
    /**
     * Read when the popup is built in the posted runnable, so setOwnerId has to be called before
     * that runnable runs.
     */
    protected String mentionOwnerId;

    /**
     * Set when the user closes the preview; while true, edits stop scheduling URL checks. Only
     * bind() clears it.
     */
    private boolean cancelLinkManually;

    /**
     * Last preview result. checkForSearch compares against its URL so that the same link is not
     * requested again.
     */
    private Link mLink;
    private ImageLoader mImageLoader;
    private ItemAttachmentListener mListener;
    private AttachedPhotoAdapter mAdapter;
    private AttachedVideoAdapter mVideoAdapter;

    /**
     * Holds the view through a weak reference so a pending delayed message does not keep a
     * detached view alive; if the view has been collected, the message is dropped.
     */
    static class MessageHandler extends Handler {

        WeakReference<WriteContent> contentRef;

        MessageHandler(WriteContent content) {
            contentRef = new WeakReference<>(content);
        }

        @Override
        public void handleMessage(Message msg) {
            WriteContent content = contentRef.get();
            if (content == null) {
                return;
            }

            switch (msg.what) {
                case MESSAGE_CHANGED:
                    content.checkForSearch((String) msg.obj);
                    break;
            }
        }
    }

    /**
     * Each constructor sets up only the handler, image loader and mention generator; child views
     * are not bound yet, so all view work waits for loadViews.
     */
    public WriteContent(Context context) {
        super(context);

        mHandler = new MessageHandler(this);
        mImageLoader = ImageLoader.getInstance();
        mentionGenerator = new MentionGenerator(getContext());
    }

    public WriteContent(Context context, AttributeSet attrs) {
        super(context, attrs);

        mHandler = new MessageHandler(this);
        mImageLoader = ImageLoader.getInstance();
        mentionGenerator = new MentionGenerator(getContext());
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WriteContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mHandler = new MessageHandler(this);
        mImageLoader = ImageLoader.getInstance();
        mentionGenerator = new MentionGenerator(getContext());
    }

    /**
     * Needs loadViews to have run first, because it hands the listener to the adapters created
     * there.
     */
    public void setListener(ItemAttachmentListener listener) {
        this.mListener = listener;
        mAdapter.setListener(mListener);
        mVideoAdapter.setListener(mListener);
    }

    public void setRootFragment(Fragment fragment) {
        this.mRootFragment = (WriteFragment) fragment;
    }

    public void setActions(FixedWriteActivity.ShowType showType) {
        this.mShowType = showType;
    }

    public void setOwnerId(String id) {
        this.mentionOwnerId = id;
    }

    /**
     * Runs once the child views are bound. It starts with an empty Link so checkForSearch has
     * something to compare against before any preview arrives. It then creates both adapters,
     * starts the deferred popup build and hooks selection changes.
     */
    @AfterViews
    public void loadViews() {
        mLink = new Link();

        mAdapter = new AttachedPhotoAdapter(getContext());
        photosContainer.setAdapter(mAdapter);

        mVideoAdapter = new AttachedVideoAdapter(getContext());
        videosContainer.setAdapter(mVideoAdapter);

        initMentionContainer();
        ViewUtils.initImageLoader(getContext(), mImageLoader);
        editContent.addOnSelectionChangedListener(this);
        ViewUtils.disableEditTextLongClickable(editContent);
    }

    /**
     * Moves the mention anchor so it sits just below the line holding the cursor. The measurement
     * waits for the next global layout so the text layout reflects the new selection, and the
     * listener removes itself after one pass.
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        final ViewTreeObserver observer = editContent.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int charIndex = editContent.getSelectionStart();
                Layout layout = editContent.getLayout();

                int line = layout.getLineForOffset(charIndex);
                int baseline = layout.getLineBaseline(line);
                // The ascent is negative, so this is the top of the cursor's line. For example, a
                // baseline of 150 and an ascent of -30 give 120, and the margin becomes 120 plus
                // 13dp converted to pixels.
                float py = baseline + layout.getLineAscent(line);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mentionTargetContainer.getLayoutParams();
                params.setMargins(0, (int) py + ViewUtils.DP2PX(13), 0, 0);
                mentionTargetContainer.setLayoutParams(params);

                // Removal works only on a live observer, and releases before Jelly Bean have only
                // the older method name.
                if (observer.isAlive()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        observer.removeGlobalOnLayoutListener(this);
                    } else {
                        observer.removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
    }

    /**
     * Fills the editor from shared app data or a link URL. A previous manual cancel is cleared
     * first, so the new content can show a preview again. When text results, the cursor moves to
     * the end and a single delayed URL check is queued; removeMessages drops any check already
     * queued by the text watcher during setText.
     */
    public void bind(Outer data) {
        cancelLinkManually = false;

        if (data.isAppShare()) {
            editContent.setText(data.getAppShareData());
        } else if (data.isLink()) {
            editContent.setText(data.getUrl());
        }

        if (Validation.isNotEmpty(editContent.getText().toString())) {
            editContent.setSelection(editContent.getText().length());

            mHandler.removeMessages(MESSAGE_CHANGED);
            Message message = Message.obtain(mHandler, MESSAGE_CHANGED, editContent.getText().toString());
            mHandler.sendMessageDelayed(message, AUTOCOMPLETE_DELAY);
        }
    }

    /**
     * Posted so it runs after layout, when the heights are measured. The popup's minimum height is
     * the anchor's top and its maximum is the space below the anchor. For example, a scroll height
     * of 1000 with the anchor spanning 260 to 300 gives a minimum of 260 and a maximum of 700.
     */
    public void initMentionContainer() {
        post(new Runnable() {
            @Override
            public void run() {
                int maxHeight = scrollView.getHeight() - mentionTargetContainer.getBottom();
                int minHeight = mentionTargetContainer.getTop();
                mMentionPopupWindow = MentionPopupWindow.with(getContext())
                        .setHeights(minHeight, maxHeight)
                        .setOwner(getMentionOwnerType(), mentionOwnerId)
                        .setTarget(mentionTargetContainer)
                        .setListener(new OnMentionItemClickListener() {
                            @Override
                            public void onItemClick(Mention mention) {
                                // Choosing an entry inserts the mention and closes the popup.
                                showMention(mention);
                                mMentionPopupWindow.dismiss();
                            }
                        }).build();
            }
        });
    }

    public void showKeyboard() {
        ViewUtils.showSoftKeyboard(getContext(), editContent);
    }

    public void hideKeyboard() {
        ViewUtils.hideSoftKeyboard(getContext(), editContent);
    }

    public boolean hasContent() {
        return Validation.isNotEmpty(editContent.getText().toString());
    }

    public boolean isValidateContent() {
        return Validation.isNotEmptyAndClearWords(editContent.getText().toString(), getContext(), Validation.BadWordType.POSTED);
    }

    public boolean isClearContent() { return Validation.hasClearWords(editContent.getText().toString(), getContext(), Validation.BadWordType.POSTED); }

    private void search(String link) {
        this.originUrl = link;

        String hyperPrefixPattern = "\\bhttp";
        Pattern hyperPrefix = Pattern.compile(hyperPrefixPattern);
        Matcher hyperPrefixMatcher = hyperPrefix.matcher(link);

        String url;
        url = hyperPrefixMatcher.find() ? link : "http://" + link;
        mListener.onSearch(url);
    }

    /**
     * Runs on the handler after the typing pause and does nothing when search is not available.
     */
    private void checkForSearch(String content) {
        if (isAvailableSearch()) {
            String urlPattern = "\\b((https?|ftp|file)://|www\\.)[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]+(\\.\\S+)";
            Pattern patt = Pattern.compile(urlPattern);
            Matcher matcher = patt.matcher(content);

            if (matcher.find()) {
                String url = matcher.group(0);
                // Only the first match is used. When it equals the current preview's URL, nothing
                // is requested, so an unchanged link does not flicker back to the loading state.
                if (!url.equals(mLink.getUrl())) {
                    search(url);
                    showLinkLoading();
                }
            } else {
                mListener.onDeleteUrl();
                hideLinkLayout();
            }
        }
    }

    /**
     * Link previews apply only to the class, class topic, user, external class and external user
     * show types, and never while a photo or a file is attached.
     */
    private boolean isAvailableSearch() {
        return (mShowType == FixedWriteActivity.ShowType.CLASS || mShowType == FixedWriteActivity.ShowType.CLASS_TOPIC ||
                mShowType == FixedWriteActivity.ShowType.USER || mShowType == FixedWriteActivity.ShowType.EXTERNAL_CLASS ||
                mShowType == FixedWriteActivity.ShowType.EXTERNAL_USER) && (!mRootFragment.isAlreadyPhotoAttached() && !mRootFragment.isAlreadyFileAttached());
    }

    public void setVisiblePhotosList(boolean isVisible) {
        photosContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setVisibleFilesLayout(boolean isVisible) {
        filesContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setVisibleVideosLayout(boolean isVisible) {
        videosContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the card with a loading title and clears the thumbnail and host left over from a
     * previous preview.
     */
    public void showLinkLoading() {
        linkContainer.setVisibility(View.VISIBLE);

        linkTitle.setText(R.string.list_post_url_preview_loading);
        linkProfile.setImageDrawable(null);
        linkDescription.setText("");
    }

    public void hideLinkLayout() {
        linkContainer.setVisibility(View.GONE);

        linkProfile.setImageDrawable(null);
        linkTitle.setText("");
        linkDescription.setText("");
    }

    /**
     * In the photo-only show types, attached photos become non-removable. Replacing the list also
     * drops any link preview and tells the listener the URL is gone.
     */
    public void notifyDataAllChanged(Photos photos) {
        if (mShowType == FixedWriteActivity.ShowType.CLASS_PHOTO || mShowType == FixedWriteActivity.ShowType.USER_PHOTO) {
            mAdapter.setEditableAttachedPhoto(false);
        }

        mAdapter.setItems(photos);
        mAdapter.notifyDataSetChanged();

        mListener.onDeleteUrl();
        hideLinkLayout();
    }

    /**
     * Same flow for videos; only the class video show type locks the attached items.
     */
    public void notifyDataAllChanged(Videos videos) {
        if (mShowType == FixedWriteActivity.ShowType.CLASS_VIDEO) {
            mVideoAdapter.setEditableAttachedPhoto(false);
        }

        mVideoAdapter.setItems(videos);
        mVideoAdapter.notifyDataSetChanged();

        mListener.onDeleteUrl();
        hideLinkLayout();
    }

    /**
     * Rebuilds all file rows on each call, and each row gets the listener. An empty list leaves
     * the container empty, but the link preview is still cleared.
     */
    public void notifyDataAllChanged(Files files) {
        filesContainer.removeAllViews();

        for (File file : files) {
            ItemFile item = ItemFile_.build(getContext());
            item.setListener(mListener);
            item.bind(file);
            filesContainer.addView(item);
        }

        mListener.onDeleteUrl();
        hideLinkLayout();
    }

    /**
     * Applies a preview result. The card is not made visible here; it stays visible from
     * showLinkLoading.
     */
    public void notifyDataAllChanged(Link link) {
        this.mLink = link;

        // A link with an empty type counts as no preview. The card is hidden and originUrl is
        // cleared, so toParams sends no s_ref.
        if (!Validation.isNotEmpty(link.getType())) {
            hideLinkLayout();
            originUrl = "";
            return;
        }

        // The title falls back to the URL, and the thumbnail view is hidden when the link has no
        // thumbnail.
        if (Validation.isNotEmpty(link.getTitle())) {
            linkTitle.setText(link.getTitle());
        } else {
            linkTitle.setText(link.getUrl());
        }

        if (Validation.isNotEmpty(link.getThumbnail())) {
            mImageLoader.displayImage(link.getThumbnail(), linkProfile);
            linkProfile.setVisibility(View.VISIBLE);
        } else {
            linkProfile.setVisibility(View.GONE);
        }

        // The description shows the URL's host in capitals, or stays blank when no host is found.
        String host = ViewUtils.findHost(link.getUrl());

        linkDescription.setText(!Validation.isNotEmpty(host) ? "" : host);
        ViewUtils.textAllCaps(linkDescription);
    }

    /**
     * message and message_text are both derived by MentionGenerator from the same text and are
     * both left out when the text is empty. s_ref is added only when a URL was searched and not
     * cleared.
     */
    public HashMap<String, String> toParams() {
        HashMap<String, String> params = new HashMap<>();

        if (Validation.isNotEmpty(editContent.getText().toString())) {
            params.put("message", mentionGenerator.getMessage(editContent.getText().toString()));
            params.put("message_text", mentionGenerator.getMessageText(editContent.getText().toString()));
        }

        if (Validation.isNotEmpty(originUrl)) {
            params.put("s_ref", originUrl);
        }

        return params;
    }

    /**
     * A mention that is already present is ignored, so picking the same entry twice inserts it
     * once.
     */
    public void showMention(Mention mention) {
        if (!mentionGenerator.isExistMention(mention)) {
            mentionGenerator.setSelectedMention(mention);
            mentionGenerator.addMentionToEditTextWithBackgroundColor(editContent, mention.getName(), getContext());
        }
    }

    /**
     * Passed to the mention popup as the owner type when it is built.
     */
    protected abstract String getMentionOwnerType();

    /**
     * Snapshots the text, the selection and the replaced count before each edit, unless the
     * generator has flagged its own edit to be skipped. afterTextChanged relies on these to tell
     * an insert from a delete.
     */
    @BeforeTextChange(R.id.edit_content)
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!mentionGenerator.isSkipTextWatcher()) {
            mentionGenerator.setBeforeContent(s.toString());
            mentionGenerator.setSelectionStartPosition(editContent.getSelectionStart());
            mentionGenerator.setBeforeCount(count);
            mentionGenerator.setSelectionEndPosition(editContent.getSelectionEnd());
        }
    }

    @TextChange(R.id.edit_content)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!mentionGenerator.isSkipTextWatcher()) {
            mentionGenerator.setAfterContent(s.toString());
            mentionGenerator.setAfterCount(count);
        }
    }

    /**
     * The URL check is rescheduled first, for every edit including the generator's own, unless the
     * preview was closed by hand.
     */
    @AfterTextChange(R.id.edit_content)
    public void afterTextChanged(Editable editable) {
        if (!cancelLinkManually) {
            mHandler.removeMessages(MESSAGE_CHANGED);
            Message message = Message.obtain(mHandler, MESSAGE_CHANGED, editable.toString());
            mHandler.sendMessageDelayed(message, AUTOCOMPLETE_DELAY);
        }

        // An edit made by the generator sets this flag. Clearing it lets the next user edit be
        // tracked, and returning early keeps the generator's change from being handled as an
        // insert or delete.
        if (mentionGenerator.isSkipTextWatcher()) {
            mentionGenerator.setSkipTextWatcher(false);
            return;
        }

        if (mentionGenerator.isContentInserted()) {
            mentionGenerator.insert();
        } else if (mentionGenerator.isContentDeleted()) {
            mentionGenerator.delete(editContent);
        }

        // Passes the query at the cursor and the current mentions to the popup. This is skipped
        // while the popup has not been built yet.
        String query = MentionUtils.searchQuery(editContent.getSelectionStart(), editable.toString());
        if (mMentionPopupWindow != null) {
            mMentionPopupWindow.setMentionedMap(mentionGenerator.getFormattedMentionMap());
            mMentionPopupWindow.setQuery(query);
        }
    }

    /**
     * Drops the pending check and sets the flag, so further typing does not bring the preview back
     * until bind() runs.
     */
    @Click(R.id.link_cancel)
    void onCancelLinkClick() {
        cancelLinkManually = true;
        mHandler.removeMessages(MESSAGE_CHANGED);
        mListener.onDeleteUrl();
        hideLinkLayout();
    }
}
