/*
 * Callbacks that SchoolsPresenter drives, adding full-list redraw, result delivery and closing to
 * those inherited from RequestView.
 */
package com.Lornetor.view.search.autocomplete.schools;

import android.content.Intent;

import com.Lornetor.model_list.Schools;
import com.Lornetor.view.defaults.RequestView;

public interface SchoolsView extends RequestView{
    public void notifyDataAllChanged(Schools list);

    public void setResultUpdate(Intent data);
    public void finish();
}
