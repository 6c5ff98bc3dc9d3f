/*
 * Receives request-ting and edit taps from the about item, with the bound class.
 */
package com.Lornetor.view.about.clazz.item;

import com.Lornetor.model.Clazz;

public interface AboutListener {
    void onClickedRequestTing(Clazz clazz);
    void onClickedEdit(Clazz clazz);
}
