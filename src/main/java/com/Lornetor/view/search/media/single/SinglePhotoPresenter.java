package com.Lornetor.view.search.media.single;

/**
 * What a photo pager fragment asks of its presenter as the pages change.
 */
public interface SinglePhotoPresenter {

    /**
     * Shows the photos and loads the one at position.
     */
    void refresh(int position);

    /**
     * The pager settled on position.
     */
    void moved(int position);

    /**
     * Shows the toolbar and panels when true, hides them when false.
     */
    void onScreen(boolean show);

    boolean isGif(int position);

    /**
     * Downloads the GIF at position (once) and plays it after delay milliseconds.
     */
    void checkAndPlayGif(int position, int delay);
}
