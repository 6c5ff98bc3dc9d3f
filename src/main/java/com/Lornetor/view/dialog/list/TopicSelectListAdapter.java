/*
 * Adapter for the topic dialog that draws two kinds of rows from a Topics list. A topic with a
 * null id is drawn as a plain title row from item_dialog. Any other topic gets item_dialog_topic
 * with a color swatch, its name and a radio button that is hidden when the type is SHOW. setItems
 * must be called before the list asks for its count.
 */
package com.Lornetor.view.dialog.list;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Topic;
import com.Lornetor.model_list.Topics;
import com.Lornetor.utils.view.ViewHolder;

public class TopicSelectListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Topics mItems;
    private TopicSelectListFragment.TopicType mType;

    public TopicSelectListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);

    }

    public void setItems(Topics items) {
        this.mItems = items;
    }

    public void setType(TopicSelectListFragment.TopicType type) {
        this.mType = type;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks null-id rows and 0 marks topic rows; with the two types declared below, the
        // list hands back only a recycled view inflated from the same layout, so the casts in each
        // builder hold.
        return getItem(position).getId()==null ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Topic getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getId()==null ?
                getBasicView(position, convertView) : getTopicView(position, convertView);
    }

    public View getTopicView(int position, View convertView) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_dialog_topic, null);
        }

        Topic item = getItem(position);
        View color = ViewHolder.get(convertView, R.id.color);
        TextView name = (TextView) ViewHolder.get(convertView, R.id.topic_name);
        RadioButton check = (RadioButton) ViewHolder.get(convertView, R.id.radio);

        color.setVisibility(View.VISIBLE);
        name.setVisibility(View.VISIBLE);

        // The radio is hidden in SHOW mode and shown otherwise. The swatch mutates its background
        // before coloring it, so the color set for this row does not leak into other views sharing
        // the same drawable state.
        check.setVisibility(mType==TopicSelectListFragment.TopicType.SHOW ?
                View.GONE : View.VISIBLE);


        ((GradientDrawable)color.getBackground().mutate()).setColor(item.getBgColor());
        name.setText(item.getName());

        return convertView;
    }

    public View getBasicView(int position, View convertView) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_dialog, null);
        }

        TextView title = (TextView) ViewHolder.get(convertView, R.id.title);
        title.setText(getItem(position).getName());

        return convertView;
    }
}
