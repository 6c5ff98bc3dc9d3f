/*
 * Holds the topic list being edited and keeps the view in step with it. setModel parses the list
 * from JSON, and init shows either the list or the no-content footer. edit and delete change the
 * list in place, push it to the view and set the activity result. Delete is optimistic: the topic
 * leaves the list at once, the server request runs afterwards, and a failure puts the topic back.
 * Requests are held in a composite subscription that unsubscribe cancels.
 */
package com.Lornetor.view.topic.edit.topics;

import android.content.Context;

import com.Lornetor.model.Target;
import com.Lornetor.model_list.Topics;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.TopicService;
import com.Lornetor.utils.RequestUtils;
import com.google.gson.Gson;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class TopicsPresenter {

    @Bean
    TopicService topicService;

    @RootContext
    Context context;

    private TopicsView mView;
    private Target mTarget;
    private Topics mTopics;

    private CompositeSubscription subscriptions;

    @AfterInject
    public void loadBean() {
        // A composite that has been unsubscribed cancels anything added to it later, so rebind
        // runs this again to get a fresh one.
        subscriptions = new CompositeSubscription();
    }

    void unsubscribe() {
        subscriptions.unsubscribe();
    }

    public void setView(TopicsView view) {
        this.mView = view;
    }

    public void setModel(String topicsJson, Target target) {
        this.mTarget = target;
        this.mTopics = new Gson().fromJson(topicsJson, Topics.class);
    }

    /**
     * setView and setModel must both run first, since this reads mTopics and calls mView.
     */
    public void init() {
        if(mTopics.isEmpty()) {
            mView.showNoContent();
        } else {
            mView.notifyAllDataChanged(mTopics);
            mView.showEmptyFooter(true);
        }
    }

    public void edit(com.Lornetor.model.Topic topic) {
        if (topic != null) {
            // The edited topic replaces the element that indexOf matches, so it keeps its
            // position.
            mTopics.set(mTopics.indexOf(topic), topic);
            mView.notifyAllDataChanged(mTopics);
            mView.setResult(null);
        }
    }

    public void delete(final com.Lornetor.model.Topic topic) {
        // The index is taken before removal so that a failed delete can reinsert the topic where
        // it was.
        final int index = mTopics.indexOf(topic);
        mTopics.remove(topic);
        mView.notifyAllDataChanged(mTopics);
        // The result is marked modified before the server replies; onError switches it to
        // cancelled.
        mView.setResult(null);

        subscriptions.add(
                RequestUtils.apply(topicService.deleteTopic(mTarget.getId(), topic.getId()))
                .subscribe(
                        new Action1<Void>() {
                            @Override
                            public void call(Void nothing) {
                                onSuccess(nothing);
                            }
                            // Nothing to do on success, because the list was already updated.
                            public void onSuccess(Void nothing) {}
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onError(throwable);
                            }
                            public void onError(Throwable throwable) {
                                if (throwable instanceof RequestError) {
                                    RequestError error = (RequestError) throwable;
                                    switch (error.getCode()) {
                                        case RE_LOGIN:
                                            mView.relogin();
                                            break;

                                        // Retry and cancel codes show no message, but the topic is
                                        // still restored below.
                                        case RETRY: case CANCEL:
                                            break;

                                        default:
                                            mView.showError(error.getMessage());
                                    }
                                } else {
                                    mView.showError("local_error");
                                }
                                // put the topic back where it was, since the deletion failed
                                mTopics.add(Math.min(index, mTopics.size()), topic);
                                // Math.min caps the old index at the current size: with index 3
                                // and only two items left, the topic goes in at position 2, the
                                // end.
                                mView.notifyAllDataChanged(mTopics);
                                mView.setResultCancel();
                            }
                        }
                )
        );
    }
}
