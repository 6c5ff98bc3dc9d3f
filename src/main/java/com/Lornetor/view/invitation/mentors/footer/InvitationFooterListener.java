/*
 * Callback a footer uses to hand on taps on its action button.
 */
package com.Lornetor.view.invitation.mentors.footer;

import android.view.View;

public interface InvitationFooterListener {
    void onClickActionButton(View actionButton);
}
