/*
 * Loads the post feed for one user's Mybox and drives a MyboxMentsView. setView and setModel must
 * be called before refresh or loadMore, which read mUser, mMybox, mView and the inherited mMents.
 * refresh replaces mMents with the first page, and loadMore appends the next page and carries its
 * paging link forward. Each request's subscription is added to the inherited subscriptions
 * collection.
 */
package com.Lornetor.view.mybox.ments;

import com.Lornetor.model.Mybox;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Ments;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.view.ments.MentsPresenter;

import org.androidannotations.annotations.EBean;

import rx.Subscription;
import rx.functions.Action1;

@EBean
public class MyboxMentsPresenter extends MentsPresenter {
    private User mUser;
    private Mybox mMybox;
    private MyboxMentsView mView;

    public void setView(MyboxMentsView view) {
        super.setView(view);
        this.mView = view;
    }

    public void setModel(User user, Mybox mybox) {
        this.mUser = user;
        this.mMybox = mybox;
    }

    @Override
    public void refresh() {
        Subscription subscription = RequestUtils.apply(
                postService.getMyboxFeed(mUser.getId(), mMybox.getId())
        ).subscribe(new Action1<Ments>() {
            @Override
            public void call(Ments ments) {
                mMents = ments;

                // An empty first page shows the no-content footer; otherwise the footer is
                // unlocked with showEmptyFooter(false) and the list is reset.
                if (mMents.isEmpty()) {
                    mView.stopRefresh();
                    mView.notifyDataAllChanged(mMents);
                    mView.showNoContent();
                } else {
                    mView.stopRefresh();
                    mView.showEmptyFooter(false);
                    mView.notifyDataAllChanged(mMents);
                    mView.resetList();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestError) {
                    RequestError error = (RequestError) throwable;
                    // RE_LOGIN asks the view to log in again, RETRY and CANCEL show nothing, and
                    // other codes show the server message; errors that are not RequestError show
                    // the text local_error.
                    switch (error.getCode()) {
                        case RE_LOGIN: mView.relogin(); break;
                        case RETRY:
                        case CANCEL: break;
                        default: mView.showError(error.getMessage());
                    }
                } else {
                    mView.showError("local_error");
                }

                mView.stopRefresh();

                // The footer reflects the feed kept from earlier: no-content if it is empty,
                // otherwise an empty footer with load-more locked.
                if (mMents.isEmpty()) {
                    mView.showNoContent();
                } else {
                    mView.showEmptyFooter(true);
                }
            }
        });

        subscriptions.add(subscription);
    }

    @Override
    public void loadMore() {
        mView.showLoadingFooter();

        // With no next link, the loading footer just shown is replaced by a locked empty footer
        // and no request is made.
        if (!mMents.hasNext()) {
            mView.showEmptyFooter(true);
        } else {
            Subscription subscription = RequestUtils.apply(
                    postService.loadMore(mMents.next())
            ).subscribe(new Action1<Ments>() {
                @Override
                public void call(Ments ments) {
                    // Copies the new page's next link into the kept paging, or an empty string
                    // when there is none, so the next loadMore continues from this page.
                    mMents.getPaging().setNext(ments.hasNext() ? ments.next() : "");
                    mMents.addAll(ments);
                    mView.stopRefresh();
                    // Load-more stays locked only when the new page came back empty; for example a
                    // 20-item page unlocks it and a 0-item page locks it.
                    mView.showEmptyFooter(ments.isEmpty());
                    mView.notifyDataAllChanged(mMents);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    onLoadMoreError(throwable);
                }

                public void onLoadMoreError(Throwable throwable) {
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
                        }
                    } else {
                        mView.showError("local_error");
                    }

                    mView.stopRefresh();
                    // Unlike refresh, a failed load-more always ends with a locked empty footer,
                    // whatever the error code.
                    mView.showEmptyFooter(true);
                }
            });

            subscriptions.add(subscription);
        }
    }
}
