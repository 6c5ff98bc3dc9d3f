package com.Lornetor.view.report;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.utils.view.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One checkable row per report reason. Unlike the legacy adapter it has no title row of its own:
 * ReportActivity wraps it in a section adapter that draws the title.
 */
public class ReportListAdapter extends BaseAdapter {

    private List<String> mItems;

    private final LayoutInflater mInflater;

    public ReportListAdapter(Activity activity) {
        mItems = new ArrayList<String>();
        mInflater = LayoutInflater.from(activity);
    }

    public void setItems(String[] items) {
        // No notifyDataSetChanged is called here, so this must run before the adapter is attached,
        // as ReportActivity does.
        mItems = Arrays.asList(items);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public String getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.list_item_report_body, parent, false);

        TextView bodyText = (TextView) ViewHolder.get(convertView, R.id.title);
        bodyText.setText(mItems.get(position));

        return convertView;
    }
}
