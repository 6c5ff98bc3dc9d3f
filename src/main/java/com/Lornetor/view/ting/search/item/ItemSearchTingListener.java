/*
 * Callback for the ting button, receiving the row's bound class.
 */
package com.Lornetor.view.ting.search.item;

import com.Lornetor.model.Clazz;

public interface ItemSearchTingListener {
    void onClickedRequestTing(Clazz mClass);
}
