/*
 * Holds a class's post topics parsed from a response and surrounds them with localized menu rows.
 * fromJson reads "topics.data", drops entries without an id, converts each topic's background and
 * font colors, and stores the "access.topic.can_edit" flag in editable. getTopicsAll and
 * getTopicsForChange then add rows around the real topics, and none of those rows is given an id.
 * getOnlyTopics returns a copy keeping only topics whose id is non-null.
 */
package com.Lornetor.model_list;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.model.Topic;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
public class Topics extends ArrayList<Topic> {

    private boolean editable;

    /**
     * A JsonSyntaxException inside the topic loop keeps the topics parsed so far and still reads
     * the access flag. A ClassCastException anywhere discards them and returns an empty,
     * non-editable list.
     */
    public static Topics fromJson(JsonObject obj) {
        Topics topics;
        try {
            topics = new Topics();
            try {
                JsonArray datas = obj.getAsJsonObject("topics").getAsJsonArray("data");
                for (int index = 0; index < datas.size(); index++) {
                    Topic topic = Topic.fromJson(datas.get(index).getAsJsonObject());
                    if (Validation.isNotEmpty(topic.getId()))
                        topics.add(topic);
                }
            } catch (JsonSyntaxException e) {
                AppUtils.printStackTrace(e);
            }

            //convert topic colors
            for (Topic topic: topics) {
                topic.convertBGColor();
                topic.convertFontColor();
            }

            JsonObject accessJson =
                obj
                    .getAsJsonObject("access")
                    .getAsJsonObject("topic");

            topics.setEditable(accessJson.get("can_edit").getAsBoolean());
        } catch (ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            topics = new Topics();
        }
        return topics;
    }

    /**
     * topic must equal an element already in the list; otherwise indexOf returns -1 and set
     * throws.
     */
    public void put(Topic topic) {
        set(indexOf(topic), topic);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Mutates and returns this list, so each call adds the rows again. With topics A and B and
     * editable true, the result is All posts, A, B, New topic, Edit topics; when not editable it
     * is All posts, A, B.
     */
    public Topics getTopicsAll(Context context) {
        add(0, getAllPostsItem(context));

        if (isEditable()) {
            // add plus, editable new topic item
            add(getPlusNewTopicItem(context));
            // add edit topic item
            add(getEditTopicItem(context));
        }

        return this;
    }

    /**
     * Topics A and B become None, A, B, followed by New topic only when editable. Like
     * getTopicsAll, it changes this list.
     */
    public Topics getTopicsForChange(Context context) {
        add(0, getNoneTopicItem(context));

        if (isEditable()) {
            // add plus, editable new topic item
            add(getPlusNewTopicItem(context));
        }

        return this;
    }

    public Topics getOnlyTopics() {
        // clone gives a shallow Topics copy, and removals happen on that copy while this list is
        // iterated. This avoids a ConcurrentModificationException and leaves this list unchanged.
        Topics topics = (Topics) clone();
        for (Topic topic: this)
            if (topic.getId() == null) topics.remove(topic);
        return topics;
    }

    private Topic getAllPostsItem(Context context) {
        Topic topic = new Topic();
        topic.setName(context.getString(R.string.option_class_post_topic_all_posts));
        return topic;
    }

    private Topic getNoneTopicItem(Context context) {
        Topic topic = new Topic();
        topic.setName(context.getString(R.string.option_class_post_topic_none));
        return topic;
    }

    private Topic getPlusNewTopicItem(Context context) {
        Topic topic = new Topic();
        topic.setName(context.getString(R.string.btn_new_topic));
        return topic;
    }

    private Topic getEditTopicItem(Context context) {
        Topic topic = new Topic();
        topic.setName(context.getString(R.string.btn_edit_topics));
        return topic;
    }

}
