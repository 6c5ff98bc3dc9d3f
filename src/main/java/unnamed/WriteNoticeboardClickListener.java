/*
 * Calls the same clickedWriteButton as the write-post listener, so the view passed in is the only
 * thing that differs between the two.
 */
package unnamed;

import android.view.View;

import com.Lornetor.view.feed.FeedFragment_;

/**
 * Click on the feed's write-notice button.
 */
public class WriteNoticeboardClickListener implements View.OnClickListener {

    private final FeedFragment_ fragment;

    public WriteNoticeboardClickListener(FeedFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clickedWriteButton(view);
    }
}
