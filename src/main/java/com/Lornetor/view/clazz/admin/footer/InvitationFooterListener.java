/*
 * Callback for the footer's action button, receiving the clicked view.
 */
package com.Lornetor.view.clazz.admin.footer;

import android.view.View;

public interface InvitationFooterListener {

    public void onClickActionButton(View view);
}
