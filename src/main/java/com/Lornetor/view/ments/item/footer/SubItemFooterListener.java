/*
 * Callbacks that the Ment footers fire on taps; the light-up callback also carries a ClientOp
 * target and an id.
 */
package com.Lornetor.view.ments.item.footer;

import android.view.View;

import com.Lornetor.model.Ment;
import com.Lornetor.request_client.consts.ClientOp;

public interface SubItemFooterListener {

    <T> void onClickedLightUp(T data, ClientOp type, String id);
    void onClickedComment(Ment ment);
    void onClickedShare(Ment ment);
    void onClickedOverflow(Ment ment, View v);

}
