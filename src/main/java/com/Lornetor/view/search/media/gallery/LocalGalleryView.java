/*
 * Callbacks the presenter uses to refresh the grid, update the upload footer, set the activity
 * result, and close or leave the screen.
 */
package com.Lornetor.view.search.media.gallery;

import android.content.Intent;

import com.Lornetor.model_list.PhotoMents;

public interface LocalGalleryView {
    public void notifyDataAllChanged(PhotoMents photoMents);
    public void setResult(Intent resultData);
    public void setResultCancel();
    public void moveToWrite(Intent intent);
    public void showUploadTitle(int size);
    public void finish();
}
