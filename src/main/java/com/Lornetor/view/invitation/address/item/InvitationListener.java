/*
 * Lets a list row report clicks and ask about selection and country-code availability by position.
 */
package com.Lornetor.view.invitation.address.item;

import android.view.View;

public interface InvitationListener {

    void onItemClick(View view, int position);

    boolean isAvailableCountryCode(int position);

    boolean isChecked(int position);

}
