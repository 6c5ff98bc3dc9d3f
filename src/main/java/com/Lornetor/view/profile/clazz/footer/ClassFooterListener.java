/*
 * Callbacks the class footer fires, each given the bound Clazz.
 */
package com.Lornetor.view.profile.clazz.footer;

import com.Lornetor.model.Clazz;

public interface ClassFooterListener {

    void onClickedJoin(Clazz clazz);

    void onClickedAccept(Clazz clazz);

    void onClickedReject(Clazz clazz);
}
