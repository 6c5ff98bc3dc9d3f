/*
 * Loads a user's boxes from FileBoxService and drives a MyboxView: init shows the loading footer
 * and fetches the first page, and loadMore appends the page named by the current list's next
 * cursor. Every request's subscription goes into one CompositeSubscription so clearSubscriptions
 * can cancel them together. Each outcome ends by setting a footer state, which also decides
 * whether the fragment may request another page.
 */
package com.Lornetor.view.mybox.classes;

import android.content.Context;

import com.Lornetor.model.User;
import com.Lornetor.model_list.Myboxes;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.FileBoxService;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class MyboxPresenter {


    @RootContext Context context;
    @Bean FileBoxService fileBoxService;
    private Myboxes mMyboxes;
    private User mUser;
    private MyboxView mView;
    /**
     * After unsubscribe, RxJava's CompositeSubscription unsubscribes anything added later at once,
     * so requests made after clearSubscriptions never call back.
     */
    private CompositeSubscription subscriptions;

    @AfterInject
    void initialize() {
        mMyboxes = new Myboxes();
        subscriptions = new CompositeSubscription();
    }

    public void setView(MyboxView view) {
        mView = view;
    }

    public void setModel(User _user){
        mUser = _user;
    }

    public User getUser() {
        return mUser;
    }

    /**
     * Called from the fragment's onDestroy; MyboxPresenter_.rebind also calls it before creating a
     * fresh composite.
     */
    void clearSubscriptions() {
        subscriptions.unsubscribe();
    }

    public void init() {
        mView.showLoadingFooter();
        refresh();
    }

    public void refresh() {
        // Needs setModel first; with a null user this throws a NullPointerException.
        Observable<Myboxes> ob = fileBoxService.loadMyboxes(mUser.getId());

        subscriptions.add(RequestUtils.apply(ob)
                .subscribe(new Action1<Myboxes>() {
                    @Override
                    public void call(Myboxes myboxes) {
                        // Replaces rather than merges, so a refresh discards pages loaded earlier.
                        mMyboxes = myboxes;

                        if (mMyboxes.isEmpty()) {
                            mView.showNoContent();
                        } else {
                            // Passing false unlocks paging so scrolling to the end can call
                            // loadMore.
                            mView.showEmptyFooter(false);
                            mView.notifyDataAllChanged(mMyboxes);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError error = (RequestError) throwable;

                            // RE_LOGIN asks the view to sign in again, RETRY and CANCEL stay
                            // silent, and any other code shows the error's message; errors that
                            // are not RequestError show the local_error key.
                            switch (error.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;
                                case RETRY:
                                case CANCEL:
                                    break;
                                default:
                                    mView.showError(error.getMessage());
                                    break;
                            }
                        } else {
                            mView.showError("local_error");
                        }

                        // Data from an earlier success stays on screen; paging is then locked so a
                        // failed refresh is not followed by load-more requests.
                        if (mMyboxes.size() == 0) {
                            mView.showNoContent();
                        } else {
                            mView.showEmptyFooter(true);
                        }
                    }
                }));
    }

    public void loadMore() {
        // With no next cursor, locks paging with the empty footer until a refresh unlocks it.
        if (!mMyboxes.hasNext()) {
            mView.showEmptyFooter(true);
        } else {
            mView.showLoadingFooter();
            Observable<Myboxes> ob = fileBoxService.loadMoreMyboxes(mMyboxes.next());

            subscriptions.add(RequestUtils.apply(ob)
                    .subscribe(new Action1<Myboxes>() {
                        @Override
                        public void call(Myboxes myboxes) {
                            // Appends the new page to the held list, then copies the page's cursor
                            // onto it so the next loadMore asks for the following page.
                            mMyboxes.addAll(myboxes);
                            mMyboxes.getPaging().setNext(myboxes.hasNext() ? myboxes.next() : "");

                            // An empty page locks paging and a non-empty one unlocks it, even
                            // without a next cursor, in which case the following loadMore takes
                            // the no-next branch.
                            mView.showEmptyFooter(myboxes.isEmpty());
                            mView.notifyDataAllChanged(mMyboxes);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (throwable instanceof RequestError) {
                                RequestError error = (RequestError) throwable;

                                switch (error.getCode()) {
                                    case RE_LOGIN:
                                        mView.relogin();
                                        break;
                                    case RETRY:
                                    case CANCEL:
                                        break;
                                    default:
                                        mView.showError(error.getMessage());
                                        break;
                                }
                            } else {
                                mView.showError("local_error");
                            }

                            // Clears the loading footer. Paging stays locked: unlocking here
                            // would let the relayout fire onScroll and retry at once, endlessly.
                            mView.showEmptyFooter(true);
                        }
                    }));
        }
    }
}
