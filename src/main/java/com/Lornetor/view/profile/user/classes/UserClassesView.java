/*
 * The screen side of the presenter: it receives the whole class list and a stop-refresh signal, in
 * addition to the RequestView calls.
 */
package com.Lornetor.view.profile.user.classes;

import com.Lornetor.model_list.Classes;
import com.Lornetor.view.defaults.RequestView;

public interface UserClassesView extends RequestView {
    void notifyDataAllChanged(Classes classes);
    void stopRefresh();
}
