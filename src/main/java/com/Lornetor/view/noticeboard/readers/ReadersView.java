/*
 * Callbacks the readers presenter drives: redraw both lists, report an edited noticeboard as a
 * result, and show that noticeboard.
 */
package com.Lornetor.view.noticeboard.readers;

import com.Lornetor.model.Noticeboard;
import com.Lornetor.model_list.NoticeboardReaders;
import com.Lornetor.view.defaults.RequestView;

public interface ReadersView extends RequestView {
	void notifyDataAllChanged(NoticeboardReaders noticeboardReaders);
	void setResultPut(Noticeboard noticeboard);
	void updateNoticeboard(Noticeboard noticeboard);
}
