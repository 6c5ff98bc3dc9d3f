/*
 * Topic-editing callbacks: create's callbacks plus showing existing content with a visibility
 * value.
 */
package com.Lornetor.view.topic.edit.topic;

import com.Lornetor.view.topic.create.CreateTopicView;

public interface EditTopicView extends CreateTopicView {
    void showContent(String content, int visible);
}
