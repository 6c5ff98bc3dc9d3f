/*
 * Turns a clicked overflow-menu id into one action on one post. Favourite, topic and privacy go
 * through presenter calls, hide and delete go through feed dialogs, edit starts a screen for a
 * result, and report opens the report screen. The fragment and post are fixed at construction, so
 * each menu shown needs its own listener.
 */
package unnamed;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.model.Ment;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.tracker.ExtendedEventTracker;
import com.Lornetor.view.feed.FeedFragment;
import com.Lornetor.view.ment.edit.EditWriteActivity_;

/**
 * Overflow menu of a post in the news feed. The item ids are the fixed codes FeedFragment assigns:
 * 0 favourite or cancel it, 1 edit, 2 hide, 3 delete, 4 change topic, 5 change privacy, 6 report.
 */
public class OverflowMenuListener implements PopupMenu.OnMenuItemClickListener {

    private final FeedFragment fragment;
    private final Ment ment;

    public OverflowMenuListener(FeedFragment fragment, Ment ment) {
        this.fragment = fragment;
        this.ment = ment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 0:
                // Id 0 stands for both, so the state is checked again on click.
                if (ment.canFavorite()) {
                    fragment.getPresenter().favorite(ment, ClientOp.FAVORITE_SET);
                    // The tracker event is sent after the presenter call, under the post category
                    // with an empty label and a value of 1.
                    ExtendedEventTracker.getManager().sendEvent(Category.POST.value(), Action.BOOKMARK.value(), "", 1L);
                } else if (ment.canCancelFavorite()) {
                    fragment.getPresenter().favorite(ment, ClientOp.FAVORITE_FREE);
                    ExtendedEventTracker.getManager().sendEvent(Category.POST.value(), Action.UNBOOKMARK.value(), "", 1L);
                }
                // When the post allows neither favouriting nor cancelling, the click does nothing.
                break;
            case 1:
                // Started from the fragment, so the result comes back to it under
                // Constants.REQUEST_CODE.
                EditWriteActivity_.intent(fragment).ment(ment).startForResult(Constants.REQUEST_CODE);
                break;
            case 2:
                // Hide and delete open confirm dialogs rather than acting at once.
                fragment.showHideDialog(ment);
                break;
            case 3:
                fragment.showDeleteDialog(ment);
                break;
            case 4:
                fragment.getPresenter().loadTopics(ment);
                break;
            case 5:
                fragment.getPresenter().loadPrivacy(ment);
                break;
            case 6:
                fragment.moveToReport(ment, ClientOp.REPORT_MENT);
                break;
        }
        // Returning false reports the click as not consumed; an id outside 0 to 6 falls through
        // and does nothing.
        return false;
    }
}
