package unnamed;

import android.view.View;

import com.Lornetor.view.profile.user.invite.item.ItemSelectClass_;

/**
 * Click on the ripple area of a row of the invite-to-class list: the row reports its position.
 */
public class InviteItemSelectClassClickListener implements View.OnClickListener {

    private final ItemSelectClass_ item;

    public InviteItemSelectClassClickListener(ItemSelectClass_ item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        item.onClickedItem();
    }
}
