/*
 * Footer for the feed list that reuses LoadingFooter's space, message and progress views, whose
 * fields are filled when view_feed_footer is bound. It adds a lifespan guide message chosen by the
 * feed tab.
 */
package com.Lornetor.view.feed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.view.defaults.LoadingFooter;
import com.Lornetor.view.feed.post.FeedPresenter;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_feed_footer)
public class FeedFooter extends LoadingFooter {

    public FeedFooter(Context context) {
        super(context);
    }

    public FeedFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FeedFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void showNoContent() {
        // The default label is set first so it replaces any guide text an earlier
        // showNewsfeedLifeSpanGuide call left in the same view.
        noContentView.setText(R.string.Label_No_Content);
        super.showNoContent();
    }

    public void showNewsfeedLifeSpanGuide(FeedPresenter.FeedType feedType) {
        // Only NEWSFEED gets the newsfeed guide, and any other type gets the noticeboard guide.
        // The spinner is hidden without calling the base showNoContent.
        if ( feedType == FeedPresenter.FeedType.NEWSFEED ) {
            noContentView.setText(R.string.Message_Newsfeed_Lifespan_Guide);
        } else {
            noContentView.setText(R.string.Message_Noticeboard_Lifespan_Guide);
        }
        spaceView.setVisibility(VISIBLE);
        noContentView.setVisibility(VISIBLE);
        progressContainer.setVisibility(GONE);
    }
}
