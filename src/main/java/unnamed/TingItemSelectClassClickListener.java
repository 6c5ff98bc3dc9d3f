package unnamed;

import android.view.View;

import com.Lornetor.view.ting.request.select.item.ItemSelectClass_;

/**
 * Click on a row of the "which of my classes asks for the ting" list: the row reports its
 * position.
 */
public class TingItemSelectClassClickListener implements View.OnClickListener {

    private final ItemSelectClass_ item;

    public TingItemSelectClassClickListener(ItemSelectClass_ item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        item.onClickedItem();
    }
}
