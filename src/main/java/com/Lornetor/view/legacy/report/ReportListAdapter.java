/*
 * Supplies the rows of the report reason list. Position 0 is a title row inflated from the
 * navigation header layout; positions from 1 onward show the reasons in order. The two view types
 * keep the title view and reason views from being recycled into each other.
 */
package com.Lornetor.view.legacy.report;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.utils.view.ViewHolder;
import com.Lornetor.view.custom.CheckableRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportListAdapter extends BaseAdapter {

    private List<String> mItems;

    private final LayoutInflater mInflater;

    public ReportListAdapter(Activity activity) {
        mItems = new ArrayList<String>();
        mInflater = LayoutInflater.from(activity);
    }


    public void setItems(String[] items) {
        // Arrays.asList wraps the array as a fixed-size list backed by it. ReportActivity calls
        // this before setAdapter, so no change notification is needed there.
        mItems = Arrays.asList(items);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the title row and type 1 is every reason row, matching the count of 2 below.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1 + 1;
    }

    @Override
    public int getCount() {
        // One extra row for the title; for example, 7 reasons give 8 rows.
        return mItems.size() + 1;   //add header
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only for the same view type, so a convertView here is always a
        // header layout.
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.navigation_header_layout, null);

        View topMargin = ViewHolder.get(convertView, R.id.top_margin);
        TextView title = (TextView)ViewHolder.get(convertView, R.id.title);

        topMargin.setVisibility(View.GONE);
        title.setText(R.string.report);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0)
            return getHeaderView(position, convertView, parent);

        if (convertView == null)
            convertView = (CheckableRelativeLayout) mInflater.inflate(R.layout.list_item_report_body, null);

        // The title row shifts reasons down by one: position 1 shows mItems[0].
        String body = mItems.get(position - 1);

        TextView bodyText = (TextView)ViewHolder.get(convertView, R.id.title);
        bodyText.setText(body);

        return  convertView;
    }

}
