/*
 * Supplies the country list for the search fragment. init loads the full list from the context and
 * shows it, refresh shows the list that sortByQuery derives for a query, and setResult returns the
 * picked country to the view. init must run before refresh, which reads the list that init loads.
 */
package com.Lornetor.view.search.country;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.model.CountryInfo;
import com.Lornetor.model_list.CountryInfoes;
import com.Lornetor.utils.validator.Validation;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class SearchCountryPresenter {

    @RootContext
    Context context;

    private CountryInfoes mCountryInfoes;
    private SearchCountryView mSearchCountryView;

    public void setView(SearchCountryView searchCountryView) {
        mSearchCountryView = searchCountryView;
    }

    public void init() {
        mCountryInfoes = CountryInfoes.from(context);
        mSearchCountryView.notifyDataAllChanged(mCountryInfoes);
        mSearchCountryView.showEmptyFooter(false);
    }

    public void refresh(String query) {
        // A query that Validation.isNotEmpty rejects brings back the full list. Otherwise an empty
        // result gets the no-content footer.
        if (Validation.isNotEmpty(query)) {
            final CountryInfoes list = mCountryInfoes.sortByQuery(query);

            if (list.isEmpty()) {
                mSearchCountryView.showNoContent();
            } else {
                mSearchCountryView.showEmptyFooter(false);
            }

            mSearchCountryView.notifyDataAllChanged(list);
        } else {
            mSearchCountryView.notifyDataAllChanged(mCountryInfoes);
            mSearchCountryView.showEmptyFooter(false);
        }
    }

    public void setResult(CountryInfo country) {
        Intent data = new Intent();
        // The "country" extra is what the fragment sets as the activity result.
        data.putExtra("country", country);

        mSearchCountryView.setResultUpdate(data);
        mSearchCountryView.finish();
    }
}
