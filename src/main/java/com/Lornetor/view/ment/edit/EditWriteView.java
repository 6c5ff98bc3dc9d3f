/*
 * Operations an edit screen exposes: report a saved or cancelled result, show an error message,
 * and close.
 */
package com.Lornetor.view.ment.edit;

import com.Lornetor.model.Ment;

public interface EditWriteView {
    void setResultPut(Ment ment);
    void setResultCancel();
    void showError(String message);
    void finish();
}
