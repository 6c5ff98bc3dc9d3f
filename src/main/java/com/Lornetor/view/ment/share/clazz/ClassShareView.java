/*
 * Adds class-specific callbacks for showing privacy, a topic picker and topic creation.
 */
package com.Lornetor.view.ment.share.clazz;

import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.Topics;
import com.Lornetor.view.ment.share.ShareView;

public interface ClassShareView extends ShareView {

    void showPrivacy(Clazz clazz);
    void showTopics(Topics topics);
    void moveToTopic(Clazz clazz);
}
