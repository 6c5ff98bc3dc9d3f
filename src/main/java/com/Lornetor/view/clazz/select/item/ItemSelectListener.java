package com.Lornetor.view.clazz.select.item;

/**
 * Tap on a row of a select-class list; position is the row's adapter position.
 */
public interface ItemSelectListener {
    void onClickedItem(int position);
}
