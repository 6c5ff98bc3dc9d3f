/*
 * Callbacks a topic row uses to report edit and delete taps.
 */
package com.Lornetor.view.topic.edit.topics.item;

import com.Lornetor.model.Topic;

public interface ItemTopicListener {
    public void onClickedEdit(Topic topic);
    public void onClickedDelete(Topic topic);
}
