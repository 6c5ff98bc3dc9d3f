/*
 * Callback through which an invitation card reports that its target was accepted.
 */
package com.Lornetor.view.main.invitation;

import com.Lornetor.model.Target;

public interface InvitationViewListener {
    void onClickedGoToClass(Target target);
}
