/*
 * Callbacks the presenter uses to drive the screen; the loading-footer, empty-footer, no-content,
 * error and relogin calls it also makes come from RequestView.
 */
package com.Lornetor.view.school.noticeboards;

import com.Lornetor.model.School;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Noticeboards;
import com.Lornetor.view.defaults.RequestView;

public interface SchoolNoticeboardView extends RequestView {
    void stopRefresh();

    void moveToProfile(Target Target);
    void moveToLink(String url);

    void showErrorAlreadyUnsubscribeSchool();

    void notifyDataAllChanged(Noticeboards noticeboards);

    void onSubscribe(School school);

    void onUnsubscribe(School school);
}
