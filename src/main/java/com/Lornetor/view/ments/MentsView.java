/*
 * Callbacks the presenter uses to drive the screen: refresh state, the full redraw with previews
 * merged in, the privacy and topic pickers, and navigation to a link or a profile.
 */
package com.Lornetor.view.ments;

import com.Lornetor.model.Ment;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Ments;
import com.Lornetor.model_list.Topics;
import com.Lornetor.view.defaults.RequestView;

import java.util.ArrayList;

public interface MentsView extends RequestView {
    void stopRefresh();
    void resetList();
    void scrollToTop();

    void notifyDataAllChanged(Ments mEments);
    void showClassPrivacies(Ment ment, ArrayList<String> availablePrivacies);
    /**
     * selectPosition is the index of the post's current privacy, to be preselected.
     */
    void showUserPrivacies(Ment ment, ArrayList<String> availablePrivacies, int selectPosition);
    void showTopics(Ment ment, Topics topics, int selectPosition);
    void showErrorAlreadyUnsubscribeSchool();
    void moveToLink(String url);
    void moveToProfile(Target target);
}
