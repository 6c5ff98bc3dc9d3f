/*
 * Callbacks that SearchCountryPresenter drives, adding full-list redraw, result delivery and
 * closing to those inherited from RequestView.
 */
package com.Lornetor.view.search.country;

import android.content.Intent;

import com.Lornetor.model_list.CountryInfoes;
import com.Lornetor.view.defaults.RequestView;

public interface SearchCountryView extends RequestView{
    public void notifyDataAllChanged(CountryInfoes list);

    public void setResultUpdate(Intent data);
    public void finish();

}
