/*
 * Callback for the about footer that adds the cancel tap to the callbacks inherited from
 * ClassFooterListener.
 */
package com.Lornetor.view.about.clazz.footer;

import com.Lornetor.model.Clazz;
import com.Lornetor.view.profile.clazz.footer.ClassFooterListener;

public interface ClassAboutFooterListener extends ClassFooterListener {
    void onClickedCancel(Clazz clazz);
}
