/*
 * Adds the hook the presenter calls with the user's class membership.
 */
package com.Lornetor.view.topic.ments;

import com.Lornetor.view.ments.MentsView;

public interface TopicMentsView extends MentsView
{
    public void drawFloatingButton(boolean isJoined);
}
