/*
 * Callbacks a photo view fires when its image or play button is tapped.
 */
package com.Lornetor.view.search.media.single.content;

import android.view.View;

public interface SinglePhotoViewListener {
    void onTabbedSlider(View v);
    void onTabbedVideo();
}
