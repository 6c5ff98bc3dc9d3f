package com.Lornetor.view.school;

import com.Lornetor.model.School;

/**
 * Subscription changes made on one tab of the school page, handed to the page so that it can tell
 * the server and the other tabs.
 */
public interface SchoolListener {
    void onSubscribe(School school);

    void onUnsubscribe(School school);
}
