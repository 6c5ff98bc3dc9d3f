/*
 * Passes the clicked view itself to the feed fragment's clickedWriteButton, the same method the
 * write-notice listener calls.
 */
package unnamed;

import android.view.View;

import com.Lornetor.view.feed.FeedFragment_;

/**
 * Click on the feed's write-post button.
 */
public class WriteMentClickListener implements View.OnClickListener {

    private final FeedFragment_ fragment;

    public WriteMentClickListener(FeedFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clickedWriteButton(view);
    }
}
