package unnamed;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.Lornetor.model.Noticeboard;
import com.Lornetor.view.feed.FeedFragment;

/**
 * Menu of a notice in the feed's notice tab. The item ids are the indexes of
 * R.array.popup_menu_noticeboard: 0 edit, 1 delete.
 */
public class ModifyMenuListener implements PopupMenu.OnMenuItemClickListener {

    private final FeedFragment fragment;
    private final Noticeboard noticeboard;

    public ModifyMenuListener(FeedFragment fragment, Noticeboard noticeboard) {
        this.fragment = fragment;
        this.noticeboard = noticeboard;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 0:
                fragment.onClickedEdit(noticeboard);
                break;
            case 1:
                fragment.showDeleteDialog(noticeboard);
                break;
        }
        return false;
    }
}
