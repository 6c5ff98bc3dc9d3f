/*
 * Receives a tap on the accept-all view in a section header.
 */
package com.Lornetor.view.custom.sections;

public interface AcceptSimpleSectionListener {

    void onClickedAcceptAll();
}
