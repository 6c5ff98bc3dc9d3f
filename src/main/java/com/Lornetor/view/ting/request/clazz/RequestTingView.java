/*
 * Callbacks for sending a ting request: report success or show an error string.
 */
package com.Lornetor.view.ting.request.clazz;

public interface RequestTingView {
    void showSuccess();

    void showError(String error);
}
