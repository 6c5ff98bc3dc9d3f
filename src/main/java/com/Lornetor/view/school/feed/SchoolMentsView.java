/*
 * View contract for the school feed, adding callbacks for subscribe and unsubscribe.
 */
package com.Lornetor.view.school.feed;

import com.Lornetor.model.School;
import com.Lornetor.view.ments.MentsView;

public interface SchoolMentsView extends MentsView {
    void onSubscribe(School school);
    void onUnsubscribe(School school);
}
