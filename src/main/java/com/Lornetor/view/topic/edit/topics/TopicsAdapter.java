/*
 * Feeds a list of topics into a ListView, building or reusing one ItemTopic row per position and
 * binding the shared row listener and that position's topic to it. The list instance is held by
 * reference, so a caller that changes it in place must then call notifyDataSetChanged for the rows
 * to update.
 */
package com.Lornetor.view.topic.edit.topics;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.Topic;
import com.Lornetor.model_list.Topics;
import com.Lornetor.view.topic.edit.topics.item.ItemTopic;
import com.Lornetor.view.topic.edit.topics.item.ItemTopicListener;
import com.Lornetor.view.topic.edit.topics.item.ItemTopic_;

public class TopicsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so getCount returns 0 before setItems is called.
     */
    private Topics mItems = new Topics();
    private ItemTopicListener mListener;

    public TopicsAdapter(Context context) {
        this.mContext = context;
    }

    public void setItems(Topics items) {
        this.mItems = items;
    }

    public void setListener(ItemTopicListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mItems.size();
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
        ItemTopic view = (ItemTopic) convertView;
        if (view == null) {
            view = ItemTopic_.build(mContext);
        }

        // A recycled row may still hold another topic, so the listener and data are set again on
        // every call.
        view.setListener(mListener);
        view.bind(getItem(position));
        return view;
    }
}
