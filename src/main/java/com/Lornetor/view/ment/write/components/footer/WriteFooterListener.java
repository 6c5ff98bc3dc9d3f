/*
 * Callbacks for the footer's photo, file and video buttons; onClickedTopic, which WriteFooter also
 * calls, comes from ShareFooterListener.
 */
package com.Lornetor.view.ment.write.components.footer;

import com.Lornetor.view.ment.share.compoments.footer.ShareFooterListener;

public interface WriteFooterListener extends ShareFooterListener
{
    void onClickedPhoto();
    void onClickedFile();
    void onClickedVideo();
}
