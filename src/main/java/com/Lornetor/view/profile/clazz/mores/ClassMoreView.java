/*
 * Contract the presenter uses to end the pull-to-refresh indicator and to replace the whole menu
 * list.
 */
package com.Lornetor.view.profile.clazz.mores;

import com.Lornetor.model_list.Mores;
import com.Lornetor.view.defaults.RequestView;

public interface ClassMoreView extends RequestView {

    void stopRefresh();

    void notifyDataAllChanged(Mores mores);
}
