/*
 * Callbacks for writing a ting intro: loading the message body, moving to search, returning a
 * Clazz, errors, and closing.
 */
package com.Lornetor.view.ting.search.manage;

import com.Lornetor.model.Clazz;

public interface WriteTingIntroView {

    void loadTingMessage(String body);

    void moveToSearchTing(Clazz clazz);

    void setResult(Clazz lorneTor);

    void showError(String error);

    void finish();
}
