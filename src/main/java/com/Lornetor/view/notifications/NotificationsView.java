/*
 * Callbacks the notifications presenter uses to hand its whole current list to the screen and to
 * end a pull-to-refresh, on top of the shared request callbacks.
 */
package com.Lornetor.view.notifications;

import com.Lornetor.model_list.Pushes;
import com.Lornetor.view.defaults.RequestView;

public interface NotificationsView extends RequestView {
    void notifyDataAllChanged(Pushes laravels);

    void stopRefresh();
}
