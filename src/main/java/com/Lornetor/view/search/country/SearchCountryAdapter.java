/*
 * Feeds country rows to a list view from a CountryInfoes list. The list starts empty, so getCount
 * is 0 until setItems supplies one, and each row is an ItemCountry bound to its entry.
 */
package com.Lornetor.view.search.country;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.CountryInfo;
import com.Lornetor.model_list.CountryInfoes;
import com.Lornetor.view.search.country.item.ItemCountry;
import com.Lornetor.view.search.country.item.ItemCountry_;

/**
 * Adapts the filtered country list to ItemCountry rows.
 */
public class SearchCountryAdapter extends BaseAdapter {

    private Context mContext;
    private CountryInfoes mItems;

    public SearchCountryAdapter(Context context) {
        mContext = context;
        mItems = new CountryInfoes();
    }

    /**
     * Only swaps the reference. The caller must call notifyDataSetChanged afterwards.
     */
    public void setItems(CountryInfoes items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public CountryInfo getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids don't stay attached to a country when the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemCountry view = (ItemCountry) convertView;

        // A recycled row is reused and only rebound; a new row is built only when the list has
        // none to give back.
        if (convertView == null) {
            view = ItemCountry_.build(mContext);
        }

        view.bind(getItem(position));

        return view;
    }
}
