/*
 * Callback receiving a chosen string and its position in the list.
 */
package com.Lornetor.view.dialog.listener;

public interface SelectOneListener {
    public void onSelect(String item, int pos);
}
