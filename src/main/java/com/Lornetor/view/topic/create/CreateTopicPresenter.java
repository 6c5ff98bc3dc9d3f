/*
 * Holds the state of topic creation and sends the create request. The fragment gives it the view
 * and the target, feeds it the selected grid index and calls createTopic with the name. The index
 * picks a background and a text colour from the same resource arrays the grid adapter uses, and
 * the created topic or the error is passed back to the view. Requests are kept in one subscription
 * set, which clearSubscriptions cancels.
 */
package com.Lornetor.view.topic.create;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.model.Target;
import com.Lornetor.model.Topic;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.TopicService;
import com.Lornetor.utils.RequestUtils;

import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.TopicView;

@EBean
public class CreateTopicPresenter {

    @RootContext Context context;
    @Bean TopicService topicService;

    /**
     * Starts at 0, matching the adapter's default highlight.
     */
    private int mSelectedIndex;
    private int[] mColors;
    private int[] mFontColors;
    private Target mTarget;

    private CompositeSubscription subscriptions;
    private TopicView mView;

    @AfterInject
    void initResources() {
        mColors = context.getResources().getIntArray(R.array.topic_colors);
        mFontColors = context.getResources().getIntArray(R.array.topic_text_colors);
        subscriptions = new CompositeSubscription();
    }

    void clearSubscriptions() {
        subscriptions.unsubscribe();
    }

    public void setView(TopicView view) {
        this.mView = view;
    }

    public void setModel(Target target) {
        this.mTarget = target;
    }

    void setSelectedIndex(int position) {
        mSelectedIndex = position;
    }

    public void init() {
        mView.showContent(mSelectedIndex);
    }

    void createTopic(String title) {

        HashMap<String, String> params = new HashMap<>();

        params.put("name", title);
        // Each colour loses its alpha and becomes six uppercase hex digits with no '#'. For
        // example, 0xFF3F51B5 masks to 0x3F51B5, formats as "#3F51B5" and becomes "3F51B5";
        // 0xFF0000FF keeps its zeros as "0000FF".
        params.put("bgcolor", String.format("#%06X", 0xFFFFFF & mColors[mSelectedIndex]).replace("#", ""));
        params.put("fontcolor", String.format("#%06X", 0xFFFFFF & mFontColors[mSelectedIndex]).replace("#", ""));

        // mTarget must have been set through setModel, since its id addresses the request. The
        // subscription is added to the set so that clearSubscriptions can cancel it.
        subscriptions.add(
                RequestUtils.apply(topicService.newTopic(mTarget.getId(), params))
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object object) {
                                handleTopic((Topic) object);
                            }

                            private void handleTopic(Topic topic) {
                                mView.setResult(topic);
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object object) {
                                handleError((Throwable) object);
                            }

                            private void handleError(Throwable throwable) {
                                if (throwable instanceof RequestError) {
                                    RequestError error = (RequestError) throwable;
                                    // RETRY and CANCEL are ignored, RE_LOGIN asks the view to log
                                    // in again, and any other code shows the error's message.
                                    // Failures that are not a RequestError show "local_error".
                                    switch (error.getCode()) {
                                        case RETRY:
                                            break;

                                        case RE_LOGIN:
                                            mView.relogin();
                                            break;

                                        case CANCEL:
                                            break;

                                        // 일반적인 에러.

                                        default:
                                            mView.showError(error.getMessage());
                                            break;
                                    }
                                
                                } else mView.showError("local_error");
                            }
                        })
        );
    }
}
