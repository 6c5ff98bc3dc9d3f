/*
 * Holds the editing state for one topic and saves it through the topic service. The fragment sets
 * a view and model, then init finds the palette index matching the topic's background color and
 * shows it. setSelectedIndex records later picks, and saveTopic builds a new Topic from the typed
 * name and the colors at that index. The request's outcome returns as setResult on success, or as
 * relogin or an error message on failure.
 */
package com.Lornetor.view.topic.edit.topic;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.model.Target;
import com.Lornetor.model.Topic;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.TopicService;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.TopicContentView;

@EBean
public class EditTopicPresenter {

    @RootContext
    Context context;

    @Bean TopicService topicService;

    private TopicContentView mView;

    private Target mTarget;
    private Topic mTopic;

    private CompositeSubscription subscriptions;

    /**
     * These are parallel arrays: index i pairs a background color with its text color, so both
     * must have the same length.
     */
    private int[] mColors;
    private int[] mFontColors;
    private int mSelectedIndex;

    @AfterInject
    void initResources() {
        mColors = context.getResources().getIntArray(R.array.topic_colors);
        mFontColors = context.getResources().getIntArray(R.array.topic_text_colors);

        subscriptions = new CompositeSubscription();
    }

    void unsubscribe() {
        subscriptions.unsubscribe();
    }

    public void setView(TopicContentView view) {
        mView = view;
    }

    public void setModel(Target target, Topic topic) {
        mTarget = target;
        mTopic = topic;
    }

    public Topic getTopic() {
        return mTopic;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.mSelectedIndex = selectedIndex;
    }

    public void init() {
        // The loop stops at the first equal entry. If no color matches, mSelectedIndex keeps its
        // current value, which is 0 on a new presenter.
        for(int i = 0; i < mColors.length; i++) {
            if(mColors[i] == mTopic.getBgColor()) {
                mSelectedIndex = i; break;
            }
        }

        mView.showContent(mTopic.getName(), mSelectedIndex);
    }

    void saveTopic(String name) {
        final Topic topic = new Topic();

        topic.setId(mTopic.getId());
        topic.setName(name);
        // mSelectedIndex must be a valid index into both arrays. A grid position outside either
        // array throws here.
        topic.setBgColor(mColors[mSelectedIndex]);
        topic.setFontColor(mFontColors[mSelectedIndex]);

        // Keeping the subscription lets unsubscribe cancel the callbacks when the fragment is
        // destroyed.
        subscriptions.add(RequestUtils.apply(
                topicService.putTopic(mTarget.getId(), topic))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) { onSuccess(aVoid); }

                    public void onSuccess(Void aVoid) {
                        // The locally built topic is returned because the request yields only
                        // Void.
                        mView.setResult(topic);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) { onError(throwable); }

                    public void onError(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError requestError = (RequestError) throwable;
                            switch (requestError.getCode()) {
                                // RETRY and CANCEL are ignored silently. Any other code shows the
                                // request's message. Failures that are not RequestError show a
                                // fixed local error string.
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;
                                case RETRY:
                                case CANCEL:
                                    break;
                                default:
                                    mView.showError(requestError.getMessage());

                                    break;
                            }
                        } else {
                            mView.showError("local_error");
                        }
                    }
                }));
    }
}
