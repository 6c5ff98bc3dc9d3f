/*
 * Callback for a video row: delete taps and image taps, each passing the bound video.
 */
package com.Lornetor.view.ment.write.components.content.attachment.videos.item;

import com.Lornetor.model.Video;

public interface ItemVideoListener {

    void onDelete(Video video);
    void onSelect(Video video);

}
