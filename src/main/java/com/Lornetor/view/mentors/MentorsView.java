/*
 * Screen callbacks the presenter drives: header spacer, section mode, list updates, ending a
 * refresh, the screen's result and closing. Loading, error and re-login calls come from
 * RequestView.
 */
package com.Lornetor.view.mentors;

import com.Lornetor.model.User;
import com.Lornetor.model_list.Mentors;
import com.Lornetor.view.defaults.RequestView;

public interface MentorsView extends RequestView {

    void showEmptySpaceHeader();
    void hideEmptySpaceHeader();

    void setSectionable(boolean able);
    void notifyDataAllChanged(Mentors mentors);

    void stopRefresh();
    void setResultPut(User user);
    void setResultWithDraw();
    void setResultCancel();

    void finish();

}
