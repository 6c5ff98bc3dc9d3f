package unnamed;

import android.view.View;

import com.Lornetor.view.ment.write.select.item.ItemSelectClass_;

/**
 * Click on the ripple area of a row of the write/share chooser: the row reports its position.
 */
public class ItemSelectClassClickListener implements View.OnClickListener {

    private final ItemSelectClass_ item;

    public ItemSelectClassClickListener(ItemSelectClass_ item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        item.onClickedItem();
    }
}
