/*
 * Screen contract driven by PopularPresenter: end the refresh indicator, redraw classes, show a
 * preselected country picker.
 */
package com.Lornetor.view.popular;

import com.Lornetor.model.Country;
import com.Lornetor.model_list.Classes;
import com.Lornetor.view.defaults.RequestView;

import java.util.ArrayList;

public interface PopularView extends RequestView {

    public void stopRefresh();
    public void notifyDataAllChanged(Classes response);
    public void showCountryDialog(ArrayList<Country> countries, int selected);

}
