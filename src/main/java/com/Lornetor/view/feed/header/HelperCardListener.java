/*
 * Callbacks for the helper card's action and close buttons.
 */
package com.Lornetor.view.feed.header;

public interface HelperCardListener {
    void onCardAction();
    void onCloseHelperCard();
}
