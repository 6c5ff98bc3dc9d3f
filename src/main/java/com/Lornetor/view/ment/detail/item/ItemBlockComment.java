/*
 * Comment row shown in blocked form. bind puts the writer's name into a clickable span, loads the
 * writer's small avatar, and shows the message and a relative timestamp. Taps on the name span and
 * on the avatar both reach ItemCommentListener.onClickedProfile with the writer as a Target.
 * setImageLoader must be called before bind; the listener may stay null, and taps are then
 * dropped.
 */
package com.Lornetor.view.ment.detail.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Comment;
import com.Lornetor.model.Target;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.view.TextSpannable;
import com.Lornetor.view.custom.ClickSpan;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_comment_blocked)
public class ItemBlockComment extends LinearLayout {

    @ViewById(R.id.content) TextView content;
    @ViewById(R.id.timestamp) TextView timestamp;
    @ViewById(R.id.profile_image) RoundedImageView profileImage;
    @ViewById(R.id.profile) TextView profile;

    /**
     * Supplied through setImageLoader; bind calls it without a null check.
     */
    protected ImageLoader mImageLoader;
    private Comment mComment;
    private ItemCommentListener mListener;

    public ItemBlockComment(Context context) {
        super(context);
    }

    public ItemBlockComment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemBlockComment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setListener(ItemCommentListener listener) {
        mListener = listener;
    }

    /**
     * Keeps the comment and fills every view from it. The writer object goes into the avatar's tag
     * so clickedProfile can read it back and cast it to Target.
     */
    public void bind(final int position, final Comment comment) {
        mComment = comment;
        setCommentProfile(mComment);
        mImageLoader.displayImage(mComment.getWriter().getMiniUrl(), profileImage);
        profileImage.setTag(mComment.getWriter());
        content.setText(mComment.getMessage());
        timestamp.setText(ViewUtils.getDiffDateText(mComment.getCreatedAt(), getContext()));
    }

    private void setCommentProfile(Comment comment) {
        setProfileSpan(R.string.ment_profile,
                comment.getWriterTag(),
                comment.getWriter().getName());
    }

    /**
     * Formats the ment_profile string with the given contents and attaches the tags to its
     * clickable parts. Here the writer tag array is the tags and the writer's name is the single
     * content; a tap on a part reports its tag to clickProfileListener.
     */
    private void setProfileSpan(int formatResId, Object[] tags, Object... contents) {
        TextSpannable.with(profile, false).setListener(clickProfileListener)
                .setFormat(formatResId)
                .setContents(contents)
                .setTags(tags)
                .generate();
    }

    /**
     * Receives the tag of the tapped name span and forwards it as a Target, or does nothing while
     * no listener is set.
     */
    private ClickSpan.OnClickListener clickProfileListener = new ClickSpan.OnClickListener() {


        @Override
        public void onClick(View widget, Object tag) {
            if (mListener != null) {
                mListener.onClickedProfile((Target) tag);
            }
        }
    };

    @Click(R.id.profile_image)
    public void clickedProfile(View view) {
        if (mListener != null) {
            mListener.onClickedProfile((Target) view.getTag());
        }
    }

}
