/*
 * Callbacks a photo view fires when its image or play button is tapped.
 */
package com.Lornetor.view.ment.photo.items.content;

import android.view.View;

public interface PhotoViewListener {
    void onTabbedSlider(View view);

    void onTabbedVideo();
}
