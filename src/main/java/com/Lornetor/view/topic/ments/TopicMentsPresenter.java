/*
 * Presenter that loads the posts of one topic in one class. init shows the loading footer and
 * requests the class. Only when the class arrives does it redraw the write button and call
 * refresh, which requests the topic's posts. The class is kept in mClass because getPreviews and
 * getOwner depend on it. Each request is added to subscriptions, and both failure paths sort
 * errors the same way into re-login, silence or an error message.
 */
package com.Lornetor.view.topic.ments;

import com.Lornetor.model.Clazz;
import com.Lornetor.model.Preview;
import com.Lornetor.model.Target;
import com.Lornetor.model.Topic;
import com.Lornetor.model_list.Ments;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.view.ments.ObservableMents.ObservableMentsPresenter;

import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

@EBean
public class TopicMentsPresenter extends ObservableMentsPresenter {


    private Target mTarget;
    private Topic mTopic;
    private Clazz mClass;

    private TopicMentsView mView;

    public void setView(TopicMentsView view)
    {
        super.setView(view);

        mView = view;
    }

    /**
     * The first argument is the class target whose id keys both requests. It must be set before
     * init.
     */
    public void setModel(Target clazz, Topic topic)
    {
        this.mTopic = topic;
        this.mTarget = clazz;
    }

    @Override
    public Clazz getOwner() {
        // Null until loadClass has succeeded.
        return mClass;
    }

    public Topic getTopic()
    {
        return mTopic;
    }

    @Override
    public void init() {
        mView.showLoadingFooter();

        loadClass();
    }

    @Override
    public void refresh() {
        // Requests the posts for the pair of target id and topic id. The inherited subscriptions
        // list holds the subscription.
        subscriptions.add(RequestUtils.apply(postService.getClassTopicMents(mTarget.getId(), mTopic.getId()))
                .subscribe(new Action1<Ments>() {
                    @Override
                    public void call(Ments result) {
                        onMentsLoaded(result);
                    }

                    public void onMentsLoaded(Ments result) {
                        mMents = result;

                        // The raw result is stored first and then replaced by what the inherited
                        // getMentsWithPreviews returns. Emptiness is judged on that combined list.
                        mMents = getMentsWithPreviews();

                        // An empty list shows the no-content state. Otherwise the list is
                        // replaced, scrolled to the top and reset, with the empty footer hidden.
                        if(mMents.isEmpty())
                        {
                            mView.stopRefresh();
                            mView.showNoContent();
                        }
                        else
                        {
                            mView.stopRefresh();
                            mView.showEmptyFooter(false);
                            mView.notifyDataAllChanged(mMents);
                            mView.scrollToTop();
                            mView.resetList();
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onMentsLoadFailed(throwable);
                    }

                    public void onMentsLoadFailed(Throwable throwable) {
                        if(throwable instanceof RequestError)
                        {
                            RequestError error = (RequestError)throwable;
                            switch (error.getCode())
                            {
                                // RETRY and CANCEL end silently. Any other code shows the
                                // request's message, and an error that is not a RequestError shows
                                // the local_error key.
                                case RE_LOGIN: mView.relogin(); break;
                                case RETRY: case CANCEL: break;
                                default: mView.showError(error.getMessage()); break;
                            }
                        }
                        else mView.showError("local_error");

                        mView.stopRefresh();

                        // After a failure, posts already loaded stay visible with the empty footer
                        // shown. With none loaded, the no-content state appears.
                        if(mMents.isEmpty()) mView.showNoContent();
                        else mView.showEmptyFooter(true);
                    }
                }));
    }

    private void loadClass() {

        subscriptions.add(RequestUtils.apply(classService.getClazz(mTarget.getId()))
                .subscribe(new Action1<Clazz>() {
                    @Override
                    public void call(Clazz result) {
                        onClassLoaded(result);
                    }

                    public void onClassLoaded(Clazz clazz) {
                        mClass = clazz;

                        mView.drawFloatingButton(mClass.isJoined());

                        // refresh is chained here, after mClass is set, so getPreviews has a class
                        // to convert.
                        refresh();
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onClassLoadFailed(throwable);
                    }

                    public void onClassLoadFailed(Throwable throwable) {
                        if(throwable instanceof RequestError)
                        {
                            RequestError error = (RequestError)throwable;
                            switch (error.getCode())
                            {
                                case RE_LOGIN: mView.relogin(); break;
                                case RETRY: case CANCEL: break;
                                default: mView.showError(error.getMessage()); break;
                            }
                        }
                        else mView.showError("local_error");

                        // Without the class no posts are requested, so the screen falls straight
                        // to the no-content state.
                        mView.showNoContent();
                    }
                }));
    }




    @Override
    protected Ments getPreviews()
    {
        // Previews are fetched for the loaded class, the HOME wall and this topic.
        return previewManager.getPreviewMents(Target.convert(mClass), Preview.PostWall.HOME, mTopic);
    }
}
