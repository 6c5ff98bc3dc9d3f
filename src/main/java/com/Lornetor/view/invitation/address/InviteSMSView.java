/*
 * Callbacks the presenter uses to drive the invite list, its headers and footer, and the
 * country-code errors, on top of RequestView's relogin and showError.
 */
package com.Lornetor.view.invitation.address;

import com.Lornetor.model_list.Addresses;
import com.Lornetor.view.defaults.RequestView;

public interface InviteSMSView extends RequestView {
    void notifyDataAllChanged(Addresses addresses);

    void showEmptySpaceHeader();
    void hideEmptySpaceHeader();
    void showInputNumberHeader();
    void hideInputNumberHeader();

    void setSectionable(boolean sectionable);

    void showNotAvailbleCountryCodeError();
    void showErrorToEnterCountryCode();
}
