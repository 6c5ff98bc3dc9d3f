/*
 * Single callback target for every header click: files, links, profiles, the notice feed and the
 * helper-card actions.
 */
package com.Lornetor.view.feed.post.header;

import com.Lornetor.model.File;
import com.Lornetor.model.Target;

public interface FeedHeaderListener extends HelperCardListener {
    void onClickedFile(File file);
    void onClickedLink(String url);
    void onClickedProfile(Target target);
    void moveToNoticeFeed();
}
