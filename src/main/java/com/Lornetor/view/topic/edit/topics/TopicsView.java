/*
 * Callbacks the topics presenter uses to refresh the list and set the activity result.
 */
package com.Lornetor.view.topic.edit.topics;

import com.Lornetor.model_list.Topics;
import com.Lornetor.view.defaults.RequestView;

public interface TopicsView extends RequestView {
    void notifyAllDataChanged(Topics items);
    void setResult(com.Lornetor.model.Topic topic);
    void setResultCancel();
}
