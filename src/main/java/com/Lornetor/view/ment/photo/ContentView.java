/*
 * Shows one PhotoMent under the photo. bind stores the ment and fills in the writer's image, the
 * text and the counts. load, loadFinish and loadError switch between the progress, error and
 * content containers. The light button flips the lit state locally and then informs the listener;
 * the comment button passes the ment to it. The @ViewById fields are set before loadViews runs,
 * and bind and the load methods need them in place.
 */
package com.Lornetor.view.ment.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.PhotoMent;
import com.Lornetor.utils.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Panel over the bottom of the photo pager: the writer and text of the current ment, with its
 * light-up and comment buttons. While the ment loads only the progress shows.
 */
@EViewGroup(R.layout.view_photo_with_ment)
public class ContentView extends LinearLayout {

    @ViewById(R.id.profile_container) protected LinearLayout profileContainer;
    @ViewById(R.id.profile_image) protected RoundedImageView profileImage;
    @ViewById(R.id.content) protected TextView contentView;
    @ViewById(R.id.comment_container) protected RelativeLayout commentContainer;
    @ViewById(R.id.light) protected Button lightButton;
    @ViewById(R.id.comment) protected TextView commentView;
    @ViewById(R.id.progress_container) protected LinearLayout progressContainer;
    @ViewById(R.id.error_container) protected LinearLayout errorContainer;

    /**
     * The ImageLoader singleton, set up for this view in loadViews.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ContentViewListener mListener;
    private PhotoMent mMent;

    public ContentView(Context context) {
        super(context);
    }

    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @AfterViews
    public void loadViews() {
        // The orientation is set in code, so the panel stacks its children vertically whatever the
        // layout root declares.
        setOrientation(VERTICAL);
        ViewUtils.initImageLoader(getContext(), imageLoader);
    }

    public void setListener(ContentViewListener listener) {
        mListener = listener;
    }

    public void bind(PhotoMent ment) {
        mMent = ment;

        // When the ment has no writer, no image is loaded, and profileImage keeps whatever it
        // showed before, for example the previous ment's writer.
        if (ment.getWriter() != null)
            imageLoader.displayImage(ment.getWriter().getMiniUrl(), profileImage);
        contentView.setText(ment.getMessageText());
        showCounts();
    }

    private void showCounts() {
        // The texts and the color are read from the stored ment, so showCounts works only after
        // bind has set mMent.
        lightButton.setText(mMent.getLitupNumber(getContext()));
        lightButton.setTextColor(mMent.getLightUpColor(getContext()));
        commentView.setText(mMent.getCommentNumber(getContext()));
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void load() {
        progressContainer.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.GONE);
        // While loading, only the progress is shown, and both the profile and the comment areas
        // are hidden.
        profileContainer.setVisibility(View.GONE);
        commentContainer.setVisibility(View.GONE);
    }

    public void loadFinish() {
        progressContainer.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        profileContainer.setVisibility(View.VISIBLE);
        commentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Only the progress and error containers change here. After load, the profile and comment
     * areas therefore stay hidden.
     */
    public void loadError() {
        progressContainer.setVisibility(View.GONE);
        errorContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The toggle shows at once, as in the list footers; the listener sends the request.
     */
    @Click(R.id.light)
    public void lightUp() {
        // A tap that comes before any bind does nothing.
        if (mMent == null)
            return;

        // Example: count 5 and not lit. The ment becomes lit with a count of 6, and a second tap
        // makes it unlit again with 5.
        int count = mMent.getLitupCount();
        mMent.setLitup(!mMent.isLitup());
        mMent.setLitupCount(mMent.isLitup() ? count + 1 : count - 1);
        showCounts();

        if (mListener != null)
            mListener.onClickedLightUp(mMent, mMent.getId());
    }

    @Click(R.id.comment)
    public void clickedComment() {
        // Without a listener or a bound ment the tap is ignored.
        if (mListener != null && mMent != null)
            mListener.onClickedComment(mMent);
    }
}
