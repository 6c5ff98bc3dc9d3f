/*
 * Callbacks the footer calls when its file, schedule or list-toggle control is tapped.
 */
package com.Lornetor.view.noticeboard.write.footer;

public interface WriteNoticeboardFooterListener {
    void onClickedFile();

    void onClickedSchedule();

    void onClickedToggleList();
}
