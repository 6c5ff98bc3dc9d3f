/*
 * Callback a MembersHeader uses to report taps on its invitation view.
 */
package com.Lornetor.view.members.header;

public interface MembersHeaderListener {

    public void onClickedInvitation();
}
