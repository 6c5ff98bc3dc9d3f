/*
 * Receives the profile and topic taps that SubItemHeader forwards.
 */
package com.Lornetor.view.ments.item.header;

import com.Lornetor.model.Target;
import com.Lornetor.model.Topic;

public interface SubItemHeaderListener {
    void onClickedProfile(Target target);
    void onClickedTopic(Target target, Topic topic);
}
