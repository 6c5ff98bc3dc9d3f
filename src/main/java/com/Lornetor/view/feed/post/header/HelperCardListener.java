/*
 * Two actions from the helper card: its main button and its close control.
 */
package com.Lornetor.view.feed.post.header;

public interface HelperCardListener {
    void onCardAction();
    void onCloseHelperCard();
}
