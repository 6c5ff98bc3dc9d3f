/*
 * Receives the school whose subscription flag a header has just flipped.
 */
package com.Lornetor.view.school.feed.header;

import com.Lornetor.model.School;

public interface SubscribeHeaderListener {
    void onClickedSubscribe(School school);
}
