/*
 * Adds to MentsView the class-only calls the presenter makes: showing topics, drawing the topic
 * header and write button, and moving to writing for a class.
 */
package com.Lornetor.view.profile.clazz.ments;

import com.Lornetor.model.Clazz;
import com.Lornetor.model.Topic;
import com.Lornetor.model_list.Topics;
import com.Lornetor.view.ments.MentsView;

public interface ClassMentsView extends MentsView {
    void showTopics(Topics topics, Clazz clazz);
    void drawHeader(Topic topic);
    void drawFloatingButton(Clazz aClass);
    void moveToWrite(Clazz clazz);
}
