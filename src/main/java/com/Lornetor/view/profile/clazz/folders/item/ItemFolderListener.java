/*
 * Receives overflow taps from folder rows, with the tapped view and its folder.
 */
package com.Lornetor.view.profile.clazz.folders.item;

import android.view.View;

import com.Lornetor.model.Folder;

public interface ItemFolderListener {

    void onClickedOverflow(View view, Folder folder);

}
