/*
 * Renders the feed's tab bar: two buttons whose selected state marks the active tab, plus a helper
 * card shown only on the newsfeed tab. A click flips the selection, reports the new tab to the
 * FeedHeaderView listener, and shows or hides the card. bind sets the same selection from a known
 * tab without notifying anyone.
 */
package com.Lornetor.view.feed.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.Lornetor.R;
import com.Lornetor.session.Session;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.feed.FeedHeaderView;
import com.Lornetor.view.feed.post.FeedPresenter.FeedType;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.feed_header)
public class FeedHeader extends LinearLayout {
    @ViewById(R.id.newsfeedButton)
    Button newsfeedButton;
    @ViewById(R.id.noticeboardButton)
    Button noticeboardButton;
    @ViewById(R.id.helperCardView)
    HelperCardView helperCardView;

    /**
     * Must be set before either tab button is clicked, because both click handlers call it without
     * a null check.
     */
    private FeedHeaderView mListener;
    private HelperCardListener mHelpCardListener;

    public FeedHeader(Context context) {
        super(context);
    }

    public FeedHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FeedHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(FeedHeaderView feedHeaderView) {
        this.mListener = feedHeaderView;
    }

    public void setHelpCardListener(HelperCardListener helpCardListener) {
        this.mHelpCardListener = helpCardListener;
    }

    /**
     * Passing NOTICEBOARD here leaves the helper card's visibility as it was; only the noticeboard
     * click hides it.
     */
    public void bind(FeedType feedType) {
        newsfeedButton.setSelected(feedType == FeedType.NEWSFEED);
        noticeboardButton.setSelected(feedType == FeedType.NOTICEBOARD);

        if (feedType == FeedType.NEWSFEED) {
            showHelperCard();
        }
    }

    @Click(R.id.newsfeedButton)
    public void tabbedNewsfeed() {
        newsfeedButton.setSelected(true);
        noticeboardButton.setSelected(false);
        mListener.onChangeTab(FeedType.NEWSFEED);
        showHelperCard();
    }

    @Click(R.id.noticeboardButton)
    public void tabbedNoticeboard() {
        newsfeedButton.setSelected(false);
        noticeboardButton.setSelected(true);
        mListener.onChangeTab(FeedType.NOTICEBOARD);
        hideHelperCard();
    }

    /**
     * Shows the card only while the session still asks for it, and hands it the current help card
     * listener each time, so a listener set later reaches the card on the next call.
     */
    public void showHelperCard() {
        if (Session.sharedManager().needShowNewsfeedHelperCard()) {
            helperCardView.setVisibility(View.VISIBLE);
            CLog.e("helpercardlistenr is null ? : " + (mHelpCardListener == null));
            helperCardView.setListener(mHelpCardListener);
        }
    }

    public void hideHelperCard() {
        helperCardView.setVisibility(View.GONE);
    }
}
