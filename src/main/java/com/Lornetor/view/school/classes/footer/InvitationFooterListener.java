/*
 * Callback a footer calls when its single action button is clicked.
 */
package com.Lornetor.view.school.classes.footer;

import android.view.View;

public interface InvitationFooterListener {

    void onClickActionButton(View view);
}
