/*
 * Callbacks that a ment item's content views use to report taps on mentions, links, ads, shared
 * content, videos, files and images, on top of the header callbacks it inherits.
 */
package com.Lornetor.view.ments.item.content;

import com.Lornetor.model.Advertisement;
import com.Lornetor.model.File;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Share;
import com.Lornetor.view.ments.item.header.SubItemHeaderListener;

public interface SubItemContentListener extends SubItemHeaderListener {

	void onClickedMention(String mention);
	void onClickedLink(String url);
	
	void onClickedAd(Advertisement ad);
	void onClickedContent(final int position);
	void onClickedShareContent(Share share);
    void onClickedVideo(Ment ment);
    void onClickedFile(File file);

    void onClickedImage(Ment ment, int position, boolean showOnPopup);
}
