/*
 * Holds the Schools list handed over by setItems and supplies one ItemSchool row per entry. A
 * recycled row is reused when the list view passes one in, and every row is rebound to the school
 * at its position.
 */
package com.Lornetor.view.search.autocomplete.schools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.School;
import com.Lornetor.model_list.Schools;
import com.Lornetor.view.search.autocomplete.schools.item.ItemSchool;
import com.Lornetor.view.search.autocomplete.schools.item.ItemSchool_;

/**
 * Adapts the schools found for the typed name to ItemSchool rows.
 */
public class SchoolsAdapter extends BaseAdapter {

    private Context mContext;
    private Schools mItems;

    public SchoolsAdapter(Context context) {
        mContext = context;
        // Starts empty, so getCount is 0 until the first setItems.
        mItems = new Schools();
    }

    /**
     * Only swaps the reference. The caller must call notifyDataSetChanged afterwards.
     */
    public void setItems(Schools items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public School getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable once the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemSchool view = (ItemSchool) convertView;

        // Without a recycled row a new ItemSchool is built. A recycled row is assumed to be an
        // ItemSchool.
        if (convertView == null) {
            view = ItemSchool_.build(mContext);
        }

        view.bind(getItem(position));

        return view;
    }
}
