/*
 * Callback the footer uses to report clicks on its action button.
 */
package com.Lornetor.view.invitation.address.footer;

import android.view.View;

public interface InvitationFooterListener {

    void onClickActionButton(View view);

}
