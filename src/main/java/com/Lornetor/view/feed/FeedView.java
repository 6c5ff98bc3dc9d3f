/*
 * Contract for the feed screen's view: upload progress, footers, redrawing the noticeboard list,
 * and opening a noticeboard for editing.
 */
package com.Lornetor.view.feed;

import com.Lornetor.model.Noticeboard;
import com.Lornetor.model_list.Noticeboards;

import unnamed.NoticeboardView;

public interface FeedView extends NoticeboardView {
    void onShowUpload(int percent, int current, int total, boolean succeed);
    void showEventView();
    void showEmptyFooterView(boolean show);
    void notifyDataAllChanged(Noticeboards noticeboards);
    void moveToModifyNoticeboard(Noticeboard noticeboard);
}
