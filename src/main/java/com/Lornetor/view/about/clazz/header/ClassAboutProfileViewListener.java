/*
 * Receives the change-profile tap from the about header, along with the bound class.
 */
package com.Lornetor.view.about.clazz.header;

import com.Lornetor.model.Clazz;

public interface ClassAboutProfileViewListener {
    void onClickedChangeProfile(Clazz clazz);
}
