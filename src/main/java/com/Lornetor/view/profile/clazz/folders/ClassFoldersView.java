/*
 * Callbacks the folders presenter uses, besides RequestView's, to redraw the whole folder list and
 * stop refreshing.
 */
package com.Lornetor.view.profile.clazz.folders;

import com.Lornetor.model_list.Folders;
import com.Lornetor.view.defaults.RequestView;

public interface ClassFoldersView extends RequestView {

    void notifyDataAllChanged(Folders folders);

    void stopRefresh();

}
