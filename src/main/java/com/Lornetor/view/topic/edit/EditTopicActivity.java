/*
 * Hosts the topic list and the single-topic editor in one container and switches between them.
 * loadViews places the list under its own tag. onEdit swaps in the editor on the back stack, and
 * onTopicResult pops back and hands the result to the list. The target and topics extras are
 * passed on into the fragments' arguments.
 */
package com.Lornetor.view.topic.edit;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.Lornetor.R;
import com.Lornetor.model.Target;
import com.Lornetor.model.Topic;
import com.Lornetor.view.defaults.DefaultActivity;
import com.Lornetor.view.topic.edit.topic.EditTopicFragment;
import com.Lornetor.view.topic.edit.topic.EditTopicFragment_;
import com.Lornetor.view.topic.edit.topics.TopicsFragment;
import com.Lornetor.view.topic.edit.topics.TopicsFragment_;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class EditTopicActivity extends DefaultActivity
        implements EditTopicFragment.EditTopicFragmentListener,
        TopicsFragment.TopicsFragmentListener {

    @Extra("target")
    Target target;

    @Extra("topics")
    String topics;

    private final String mTopicsTag = "topics_fragment";

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public void execute(FragmentManager fragmentManager) {
        // The tag check stops a recreated activity from adding a second list fragment when the
        // fragment manager has already restored one.
        if (fragmentManager.findFragmentByTag(mTopicsTag) == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.container, getFragment(), mTopicsTag)
                    .commit();
        }
    }

    @Override
    public String tag() {
        return "edit_topic_fragment";
    }

    @Override
    public Fragment getFragment() {
        return TopicsFragment_.builder()
                .target(target)
                .topics(topics)
                .build();
    }

    private Fragment getEditTopicFragment(Topic topic) {
        return EditTopicFragment_.builder()
                .target(target)
                .topic(topic)
                .build();
    }

    @Override
    public void onEdit(Topic topic) {
        // Ignores repeated edit requests while an editor tagged with tag() is already in place.
        if (getSupportFragmentManager().findFragmentByTag(tag()) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, getEditTopicFragment(topic), tag())
                    .addToBackStack(tag())
                    .commit();
        }
    }

    @Override
    public void onTopicResult(Topic topic) {
        // Popping back first returns the list to the container. The view check skips the hand-off
        // when the list fragment has no view at that moment. A null topic, sent when editing is
        // dismissed, is passed on unchanged.
        onBackPressed();

        TopicsFragment topicsFragment = (TopicsFragment) getSupportFragmentManager()
                .findFragmentByTag(mTopicsTag);

        if (topicsFragment != null && topicsFragment.getView() != null) {
            topicsFragment.editTopic(topic);
        }
    }
}
