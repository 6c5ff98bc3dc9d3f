/*
 * Loading footer for the notice feed that adds a no-content image to the base LoadingFooter
 * states. showEmpty and showLoad hide the image after the base state is applied. showNoContent
 * sets the standard empty text and shows the image. showNewsfeedLifeSpanGuide shows the lifespan
 * message and hides the progress and the image.
 */
package com.Lornetor.view.feed.noticeboard;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.Lornetor.R;
import com.Lornetor.view.defaults.LoadingFooter;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_loading_footer_newsfeed)
public class NoticeFeedFooter extends LoadingFooter {

    /**
     * Bound by the subclass's onViewChanged; it stays null until the layout is inflated.
     */
    @ViewById(R.id.no_content_image)
    ImageView noContentImage;

    public NoticeFeedFooter(Context context) {
        super(context);
    }

    public NoticeFeedFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NoticeFeedFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        noContentImage.setVisibility(View.GONE);
    }

    @Override
    public void showLoad() {
        super.showLoad();
        noContentImage.setVisibility(View.GONE);
    }

    @Override
    public void showNoContent() {
        // The text and the image are set before delegating to super.showNoContent.
        noContentView.setText(R.string.empty_no_content);
        noContentImage.setVisibility(View.VISIBLE);
        super.showNoContent();
    }

    /**
     * Sets the visibilities directly instead of through a base method: the space and the message
     * are visible, the progress and the image are gone.
     */
    public void showNewsfeedLifeSpanGuide() {
        noContentView.setText(R.string.message_newsfeed_notice_lifespan);
        spaceView.setVisibility(View.VISIBLE);
        noContentView.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);
        noContentImage.setVisibility(View.GONE);
    }
}
