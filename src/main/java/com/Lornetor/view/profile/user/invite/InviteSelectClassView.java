/*
 * Invite class picker view type, adding nothing to SelectView.
 */
package com.Lornetor.view.profile.user.invite;

import com.Lornetor.view.clazz.select.SelectView;

public interface InviteSelectClassView extends SelectView{}
