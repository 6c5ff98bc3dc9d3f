/*
 * Callback the header uses when its custom-number container is tapped.
 */
package com.Lornetor.view.invitation.address.header;

import android.view.View;

public interface InvitationHeaderListener {

    void onClickInputCustomNumber(View view);

}
