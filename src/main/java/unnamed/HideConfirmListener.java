package unnamed;

import com.Lornetor.model.Ment;
import com.Lornetor.view.dialog.listener.ConfirmListener;
import com.Lornetor.view.feed.FeedFragment;

/**
 * Confirm of "hide this post": the presenter takes it out of the news feed.
 */
public class HideConfirmListener implements ConfirmListener {

    private final FeedFragment fragment;
    private final Ment ment;

    public HideConfirmListener(FeedFragment fragment, Ment ment) {
        this.fragment = fragment;
        this.ment = ment;
    }

    @Override
    public void onPositive() {
        fragment.getPresenter().hide(ment);
    }

    @Override
    public void onNagative() {
    }
}
