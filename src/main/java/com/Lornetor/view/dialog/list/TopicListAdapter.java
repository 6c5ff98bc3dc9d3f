/*
 * RecyclerView adapter that lists topics in a dialog, with one row shown as checked. Items whose
 * id is null are bound as a plain name row. Other items get a tinted color swatch and, unless the
 * mode is SHOW, a radio button. Selection state lives in defaultPosition and in selectedView, the
 * single checked CheckableRelativeLayout. Binding the row at defaultPosition checks it, and a
 * click moves both defaultPosition and the check to the clicked row. setItems must be called
 * before the adapter is used, because getItemCount reads items directly.
 */
package com.Lornetor.view.dialog.list;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Topic;
import com.Lornetor.model_list.Topics;
import com.Lornetor.view.custom.CheckableRelativeLayout;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.TopicViewHolder> {

    /**
     * View-type values returned by getItemViewType and switched on in onBindViewHolder.
     */
    private static final int TYPE_TOPIC = 0;
    private static final int TYPE_NONE = 1;

    public enum TopicType {
        SHOW, SELECT
    }

    public interface OnItemClickListener {
        public void onItemClick(View itemView, int position);
    }

    private Topics items;
    private OnItemClickListener onItemClickListener = null;
    private TopicType type;
    /**
     * Position drawn as checked; bindPosition compares against it on every bind and onClick
     * overwrites it. It is 0 until setDefaultPosition is called.
     */
    private int defaultPosition;
    /**
     * The one row currently checked, kept so setSelected can uncheck it before checking another.
     */
    private CheckableRelativeLayout selectedView;

    public void setItems(Topics topics) {
        items = topics;
    }

    public void setType(TopicType type) {
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
    }

    /**
     * Keeps at most one row checked by unchecking the previous selection first; itemView must be a
     * CheckableRelativeLayout, or the cast throws.
     */
    private void setSelected(View itemView) {
        if (selectedView != null)
            selectedView.setChecked(false);
        CheckableRelativeLayout view = (CheckableRelativeLayout) itemView;
        view.setChecked(true);
        selectedView = view;
    }

    @Override
    public int getItemViewType(int position) {
        // A topic with a null id gets TYPE_NONE and is bound by bindNoneItem; any other topic gets
        // TYPE_TOPIC.
        return getItem(position).getId() == null ? TYPE_NONE : TYPE_TOPIC;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; the type only decides which child views the
        // bind methods hide or show.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_dialog_topic,
                parent, false);
        return new TopicViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        switch (getItemViewType(position)) {
          case TYPE_TOPIC:
            bindTopicItem(holder, position);
            break;
          case TYPE_NONE:
            bindNoneItem(holder, position);
            break;
        }
    }

    private void bindNoneItem(TopicViewHolder holder, int position) {
        holder.radioButton.setVisibility(View.GONE);
        holder.colorView.setVisibility(View.GONE);
        holder.nameView.setText(getItem(position).getName());
        holder.bindPosition(position);
    }

    private void bindTopicItem(TopicViewHolder holder, int position) {
        holder.colorView.setVisibility(View.VISIBLE);
        // The radio button is hidden only in SHOW mode; with type still null it is visible, since
        // null is not SHOW.
        holder.radioButton.setVisibility(type == TopicType.SHOW ? View.GONE : View.VISIBLE);
        // mutate() gives this row its own drawable state, so setting one topic's color does not
        // tint other rows that share the background resource.
        GradientDrawable background = (GradientDrawable) holder.colorView.getBackground().mutate();
        background.setColor(getItem(position).getBgColor());
        holder.nameView.setText(getItem(position).getName());
        holder.bindPosition(position);
    }

    public Topic getItem(int position) {
        return items.get(position);
    }

    static class TopicViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        View colorView;
        TextView nameView;
        RadioButton radioButton;
        private CheckableRelativeLayout checkableView;
        private TopicListAdapter adapter;
        private int position;

        TopicViewHolder(View itemView, TopicListAdapter adapter) {
            super(itemView);
            checkableView = (CheckableRelativeLayout) itemView;
            this.adapter = adapter;
            colorView = itemView.findViewById(R.id.color);
            nameView = (TextView) itemView.findViewById(R.id.topic_name);
            radioButton = (RadioButton) itemView.findViewById(R.id.radio);
            checkableView.setOnClickListener(this);
        }

        /**
         * Runs on every bind to store the position for clicks and to sync the check state. The row
         * at defaultPosition becomes the selection, and any other row is unchecked so a reused
         * view does not keep an old check.
         */
        public void bindPosition(int position) {
            this.position = position;
            if (adapter.defaultPosition == position) {
                adapter.setSelected(checkableView);
            } else {
                checkableView.setChecked(false);
            }
        }

        @Override
        public void onClick(View v) {
            if (adapter.onItemClickListener != null) {
                adapter.onItemClickListener.onItemClick(checkableView, position);
                adapter.defaultPosition = position;
                adapter.setSelected(checkableView);
            }
        }
    }
}
