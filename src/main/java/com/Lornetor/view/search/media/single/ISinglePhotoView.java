package com.Lornetor.view.search.media.single;

import com.Lornetor.view.ment.photo.PhotoView;

/**
 * A photo pager fragment as its presenter sees it: the pager screen's calls, plus bringing the
 * toolbar back and playing a downloaded GIF on one page.
 */
public interface ISinglePhotoView extends PhotoView {
    void screenShow();

    void startGif(int position, String path);
}
