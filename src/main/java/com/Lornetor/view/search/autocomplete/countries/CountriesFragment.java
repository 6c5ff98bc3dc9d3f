package com.Lornetor.view.search.autocomplete.countries;

import android.content.Intent;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Country;
import com.Lornetor.model_list.Countries;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.defaults.DialogThemeFragment;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Country list of CountriesActivity, filtered locally (Countries.from) as the user types. Tapping
 * a row returns that Country with result code 104.
 */
@EFragment(R.layout.fragment_search_popup)
public class CountriesFragment extends DialogThemeFragment implements AdapterView.OnItemClickListener, CountriesView {

    @ViewById(R.id.search)
    EditText searchView;

    @ViewById(R.id.list)
    ListView listView;

    private Countries mCountries = new Countries();
    private ArrayAdapter<String> mAdapter;

    @AfterViews
    public void loadViews() {
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setOnItemClickListener(this);
        listView.setAdapter(mAdapter);

        refresh("");
    }

    @AfterTextChange(R.id.search)
    public void afterTextChanged(Editable s) {
        refresh(s.toString());
    }

    /**
     * Clearing the text goes through the text watcher, so the full list is shown again.
     */
    @Click(R.id.cancel_search)
    public void clickedCancel() {
        searchView.setText("");
    }

    private void refresh(String name) {
        notifyDataAllChanged(Countries.from(getActivity(), name), name);
    }

    /**
     * name is the text the list was filtered with; an empty one lists every country.
     */
    @Override
    public void notifyDataAllChanged(Countries countries, String name) {
        mCountries = countries;

        mAdapter.clear();
        for (Country country : countries) {
            mAdapter.add(country.getName());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The caller reads the result under the "country" extra.
        data.putExtra("country", mCountries.get(position));

        setResultUpdate(data);
        finish();
    }

    @Override
    public void setResultUpdate(Intent data) {
        // 104 is the result code the calling screens match on.
        getActivity().setResult(Constants.RESULT_MODEL, data);
    }

    @Override
    public void finish() {
        ViewUtils.hideSoftKeyboard(getActivity(), searchView);

        getActivity().finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void sendAnalytics() { }
}
