/*
 * Callbacks for creating a topic: show content visibility, errors, and return the Topic.
 */
package com.Lornetor.view.topic.create;

import com.Lornetor.model.Topic;

public interface CreateTopicView {

    void setResult(Topic topic);

    void showContent(int visible);

    void showError(String error);

}
