/*
 * Click callbacks for the item rows, each receiving the Ting the row was last bound to.
 */
package com.Lornetor.view.ting.clazz.item;

import android.view.View;

import com.Lornetor.model.Ting;

public interface ItemTingListener {
    void onClickedAccept(Ting ting);
    void onClickedReject(Ting ting);
    void onClickedCancel(Ting ting);
    void onClickedOverflow(View view, Ting ting);
}
