/*
 * Screen contract the invite presenter drives: spacer header, section grouping and whole-list
 * redraws, added to RequestView.
 */
package com.Lornetor.view.invitation.mentors;

import com.Lornetor.model_list.Mentors;
import com.Lornetor.view.defaults.RequestView;

public interface InviteMemberView extends RequestView {
    void showEmptySpaceHeader();
    void hideEmptySpaceHeader();

    void notifyDataAllChanged(Mentors mentors);

    void setSectionable(boolean sectionable);
}
