/*
 * Country autocomplete callbacks: refresh the list for a name, return the chosen result as an
 * Intent, and close the screen.
 */
package com.Lornetor.view.search.autocomplete.countries;

import android.content.Intent;

import com.Lornetor.model_list.Countries;

public interface CountriesView {
  void setResultUpdate(Intent intent);
  void notifyDataAllChanged(final Countries countries, final String name);
  void finish();
}
