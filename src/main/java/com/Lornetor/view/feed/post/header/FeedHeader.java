/*
 * Header at the top of the feed that holds a notice-board preview and a dismissible helper card. A
 * caller sets the listener first, then calls bind(), which puts the preview into its loading state
 * and shows the helper card only when the session asks for it. Later, applyNoticeboard() swaps in
 * the loaded notice board, or the empty state when given null. Both children get the same
 * listener, so all their clicks reach one handler.
 */
package com.Lornetor.view.feed.post.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.Lornetor.R;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.session.Session;
import com.Lornetor.view.feed.post.header.noticeboard.RepresentView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_feed_header)
public class FeedHeader extends LinearLayout {
    @ViewById(R.id.helper_card)
    HelperCardView helperCard;
    @ViewById(R.id.represent_noticeboard)
    RepresentView representNoticeboard;
    /**
     * Handed to both children only inside bind(), so a listener set after bind() never reaches
     * them.
     */
    private FeedHeaderListener mListener;

    public FeedHeader(Context context) {
        super(context);
    }

    public FeedHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FeedHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHelpCardListener(FeedHeaderListener listener) {
        this.mListener = listener;
    }

    public void bind() {
        representNoticeboard.bind();
        representNoticeboard.setListener(mListener);

        // When the session says no, the card's visibility is left as the layout set it.
        if (Session.sharedManager().needShowNewsfeedHelperCard()) {
            helperCard.setVisibility(ViewGroup.VISIBLE);
            helperCard.setListener(mListener);
        }
    }

    public void applyNoticeboard(Noticeboard noticeboard) {
        representNoticeboard.bind(noticeboard);
    }

    public void hideHelperCard() {
        helperCard.setVisibility(ViewGroup.GONE);
    }

}
