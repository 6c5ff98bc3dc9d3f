/*
 * Operations the members presenter calls on its screen: list and section updates, the refresh
 * indicator, the invitation banner, and setting or cancelling the screen's result.
 */
package com.Lornetor.view.members;

import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.Members;
import com.Lornetor.view.defaults.RequestView;

public interface MembersView extends RequestView {

    void setSectionable(boolean isSectionable);

    void stopRefresh();

    void finish();

    void notifyDataAllChanged(Clazz clazz, Members members);

    void setResultPut(Clazz clazz);

    void setResultWithDraw();

    void setResultCancel();

    void showClassInvitation();

    void hideClassInvitation();
}
