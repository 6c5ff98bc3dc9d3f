/*
 * Contract the folder presenter talks to. The loading, empty-footer and no-content calls that the
 * presenter makes are inherited from RequestView, not declared here.
 */
package com.Lornetor.view.search.media.folder;

import android.content.Intent;

import com.Lornetor.model_list.Folders;
import com.Lornetor.view.defaults.RequestView;

public interface LocalFoldersView extends RequestView {
    public void finish();
    public void notifyDataAllChanged(Folders folders);
    public void setResult(int resultCode, Intent intent);
}
