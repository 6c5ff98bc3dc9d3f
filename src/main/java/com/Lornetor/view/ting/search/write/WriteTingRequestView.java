/*
 * Callbacks for writing a ting request: binding the sender and target classes, errors, and
 * returning the result.
 */
package com.Lornetor.view.ting.search.write;

import com.Lornetor.model.Clazz;

public interface WriteTingRequestView {
    void setResult(Clazz clazz);

    void showError(String error);

    void bind(Clazz fromClazz, Clazz toClazz);
}
