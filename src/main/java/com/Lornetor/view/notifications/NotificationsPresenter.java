/*
 * Loads notification pages through NotificationService and tells the view what to show. refresh
 * replaces the whole list, and loadMore appends the next page to it. mPushes holds the current
 * list, and its identity marks which refresh a page request belongs to, so a page that returns
 * after a refresh is dropped. Every request joins one CompositeSubscription so resetSubscriptions
 * can cancel them together. setView must be called before init, refresh or loadMore.
 */
package com.Lornetor.view.notifications;

import android.content.Context;

import com.Lornetor.model_list.Pushes;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.NotificationService;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class NotificationsPresenter {
    @RootContext
    Context context;

    @Bean
    NotificationService notificationService;

    private CompositeSubscription subscriptions;

    private NotificationsView mView;

    /**
     * Replaced as a whole by each successful refresh and extended by each successful loadMore.
     */
    private Pushes mPushes;

    @AfterInject
    void initState() {
        // Starts with an empty list so loadMore never sees null before the first response.
        mPushes = new Pushes();
        if (this.subscriptions != null) {
            this.subscriptions.unsubscribe();
        }
        this.subscriptions = new CompositeSubscription();
    }

    /**
     * A fresh composite is needed because RxJava's CompositeSubscription, once unsubscribed,
     * cancels anything added to it later at once.
     */
    void resetSubscriptions() {
        if (this.subscriptions != null) {
            this.subscriptions.unsubscribe();
        }
        this.subscriptions = new CompositeSubscription();
    }

    public void setView(NotificationsView view) {
        mView = view;
    }

    public void init() {
        // The loading footer keeps paging locked until the first response decides the footer
        // state.
        mView.showLoadingFooter();

        refresh();
    }

    public void refresh() {
        loadNotifications();
    }

    private void loadNotifications() {
        subscriptions.add(
            RequestUtils.apply(notificationService.loadNotifications()).subscribe(new Action1<Pushes>() {
                @Override
                public void call(Pushes pushes) {
                    onPushesLoaded(pushes);
                }

                public void onPushesLoaded(Pushes pushes) {
                    mPushes = pushes;

                    // An empty result keeps paging locked through showNoContent. A non-empty one
                    // calls showEmptyFooter(false), which unlocks scrolling for the next page.
                    if (mPushes.isEmpty()) {
                        mView.showNoContent();
                    } else {
                        mView.showEmptyFooter(false);
                    }

                    mView.notifyDataAllChanged(mPushes);
                    mView.stopRefresh();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    onError(throwable);
                }

                public void onError(Throwable error) {
                    if (error instanceof RequestError) {
                        RequestError requestError = (RequestError) error;

                        // RE_LOGIN sends the user to log in again, RETRY and CANCEL show nothing,
                        // and any other code shows the error's own message. Errors that are not
                        // RequestError show the fixed key local_error.
                        switch (requestError.getCode()) {
                            case RE_LOGIN      : mView.relogin();                      break;

                            case RETRY         :                                       break;
                            case CANCEL        :                                       break;

                            default            : mView.showError(requestError.getMessage());        break;
                        }
                    } else {
                        mView.showError("local_error");
                    }

                    // Also runs on failure, so a pull-to-refresh never stays spinning.
                    mView.stopRefresh();
                }
            })
        );
    }

    public void loadMore() {
        // With no further page the footer is shown with paging locked, so scrolling stops asking.
        if (!mPushes.hasNext()) {
            mView.showEmptyFooter(true);
        } else {
            mView.showLoadingFooter();

            // Records which list this page belongs to; a refresh meanwhile replaces mPushes with
            // another object.
            final Pushes target = mPushes;

            subscriptions.add(
                RequestUtils.apply(notificationService.loadMoreNotifications(mPushes.next())).subscribe(new Action1<Pushes>() {
                    @Override
                    public void call(Pushes pushes) {
                        onPushesLoaded(pushes);
                    }

                    public void onPushesLoaded(Pushes pushes) {
                        // Example: page 2 is requested, then a pull-to-refresh loads a new first
                        // page. When page 2 arrives, mPushes is no longer target and the stale
                        // page is dropped.
                        if (mPushes != target) {
                            return;
                        }

                        mPushes.addAll(pushes);
                        // Carries the newest page's cursor forward so the next loadMore asks for
                        // the page after it.
                        mPushes.getPaging().setNext(pushes.hasNext() ? pushes.next() : "");

                        // An empty page keeps paging locked; a non-empty one unlocks it for the
                        // next scroll to the bottom.
                        mView.showEmptyFooter(pushes.isEmpty());
                        mView.notifyDataAllChanged(mPushes);

                        mView.stopRefresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable error) {
                        if (error instanceof RequestError) {
                            RequestError requestError = (RequestError) error;

                            switch (requestError.getCode()) {
                                case RE_LOGIN      : mView.relogin();             break;

                                case RETRY         :                             break;
                                case CANCEL        :                             break;

                                default            : mView.showError(requestError.getMessage());    break;
                            }
                        } else {
                            mView.showError("local_error");
                        }

                        // Locked, as the relayout would otherwise retry at once; a refresh unlocks it.
                        if (mPushes == target) {
                            // Only touches the footer if no refresh has replaced the list, so a
                            // refresh's own footer state stays in place.
                            mView.showEmptyFooter(true);
                        }
                        mView.stopRefresh();
                    }
                })
            );
        }
    }
}
