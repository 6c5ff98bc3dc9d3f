/*
 * Calls the presenter makes to render list, footer and upload states and to navigate, extending
 * RequestView for errors, relogin and footers.
 */
package com.Lornetor.view.profile.clazz.noticeboards;

import com.Lornetor.model.Clazz;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Noticeboards;
import com.Lornetor.view.defaults.RequestView;

public interface ClassNoticeboardsView extends RequestView {
    void stopRefresh();
    void drawFloatingButton(Clazz item);
    void moveToLink(String link);
    void moveToProfile(Target model);
    void moveToWrite(Noticeboard model);
    void moveToModify(Noticeboard model);
    /**
     * percent, current, total and completion come from the upload observable; item is null when no
     * noticeboard JSON is available.
     */
    void onShowUpload(int percent, int currentNum, int totalNum,
                       boolean currentIsComplete, Noticeboard item);
    void notifyDataAllChanged(Noticeboards items);
    void scrollToTop();
}
