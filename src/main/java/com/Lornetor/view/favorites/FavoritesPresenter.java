/*
 * Loads and pages one user's favorites feed into a FavoritesView, on top of the shared
 * MentsPresenter plumbing. setView and setModel must run before refresh, because refresh reads
 * mUser's id and every callback calls mView. loadMore also needs mMents, which a successful
 * refresh fills. Each request is wrapped by RequestUtils.apply, and its subscription is added to
 * the inherited subscriptions. Success replaces or extends mMents and pushes the whole list to the
 * view. Errors map RequestError codes to a relogin, silence or a message, then set the footer
 * state.
 */
package com.Lornetor.view.favorites;

import com.Lornetor.model.User;
import com.Lornetor.model_list.Ments;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.view.ments.MentsPresenter;

import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

@EBean
public class FavoritesPresenter extends MentsPresenter {

    /**
     * Typed reference to the same view handed to the base class; all callbacks below talk to the
     * view through it.
     */
    private FavoritesView mView;

    /**
     * Owner of the favorites being shown; it is null until setModel runs, and refresh dereferences
     * it.
     */
    private User mUser;

    public void setView(FavoritesView view) {
        // The base presenter gets the view first, so both it and this class hold the same
        // instance.
        super.setView(view);
        this.mView = view;
    }

    public void setModel(User user) {
        this.mUser = user;
    }

    @Override
    public void refresh() {

        // Requests the first page of favorites for mUser's id and keeps the subscription in the
        // inherited subscriptions.
        subscriptions.add(RequestUtils.apply(postService.getFavoritesfeed(mUser.getId()))
                .subscribe(new Action1() {
                    @Override
                    public void call(final Object o) {
                        // The raw Action1 delivers an Object, so the result is cast to Ments here.
                        onRefreshSuccess((Ments) o);
                    }

                    public void onRefreshSuccess(Ments ments) {
                        // Replaces the list rather than appending to it, so a refresh discards any
                        // pages loaded earlier by loadMore.
                        mMents = ments;

                        // An empty result only shows the no-content state and leaves the list
                        // untouched; otherwise the list is redrawn, scrolled to the top and reset.
                        if (mMents.isEmpty()) {
                            mView.stopRefresh();
                            mView.showNoContent();

                        } else {
                            mView.stopRefresh();
                            mView.showEmptyFooter(false);
                            mView.notifyDataAllChanged(mMents);
                            mView.scrollToTop();
                            mView.resetList();
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(final Object o) {
                        onRefreshError((Throwable) o);
                    }

                    public void onRefreshError(Throwable throwable) {

                        if (throwable instanceof RequestError) {
                            final RequestError requestError = (RequestError) throwable;

                            // RE_LOGIN sends the user to sign in again, CANCEL and RETRY are
                            // dropped without a message, and any other code shows the error's own
                            // message.
                            switch (requestError.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;

                                case CANCEL:
                                case RETRY:
                                    break;

                                default:
                                    mView.showError(requestError.getMessage());
                                    break;
                            }
                        } else {
                            // Any failure that is not a RequestError shows the fixed "local_error"
                            // text.
                            mView.showError("local_error");
                        }

                        mView.stopRefresh();

                        // After a failure the footer reflects what was already loaded: no-content
                        // when the list is empty, otherwise the empty footer with true.
                        if (mMents.isEmpty()) {
                            mView.showNoContent();
                        } else {
                            mView.showEmptyFooter(true);
                        }
                    }
                }));
    }

    @Override
    public void loadMore() {
        // The loading footer is shown first, and is replaced at once when there is no next page.
        mView.showLoadingFooter();

        // Without a next page no request is made.
        if (!mMents.hasNext()) {
            mView.showEmptyFooter(true);
        } else {

            // mMents.next() supplies the cursor for the following page.
            subscriptions.add(RequestUtils.apply(postService.loadMore(mMents.next()))
                    .subscribe(new Action1() {
                        @Override
                        public void call(final Object o) {
                            onLoadMoreSuccess((Ments) o);
                        }

                        public void onLoadMoreSuccess(Ments responseMents) {

                            // The stored cursor is set to the response's next cursor, or to an
                            // empty string when the response has none, before the new items are
                            // appended.
                            mMents.getPaging().setNext(responseMents.hasNext() ? responseMents.next() : "");
                            mMents.addAll(responseMents);
                            mView.stopRefresh();
                            // The footer is marked empty only when the new page came back with no
                            // items.
                            mView.showEmptyFooter(responseMents.isEmpty());
                            mView.notifyDataAllChanged(mMents);
                        }
                    }, new Action1() {
                        @Override
                        public void call(final Object o) {
                            onLoadMoreError((Throwable) o);
                        }

                        public void onLoadMoreError(Throwable throwable) {

                            if (throwable instanceof RequestError) {
                                final RequestError requestError = (RequestError) throwable;

                                switch (requestError.getCode()) {
                                    case RE_LOGIN:
                                        mView.relogin();
                                        break;

                                    case CANCEL:
                                    case RETRY:
                                        break;

                                    default:
                                        mView.showError(requestError.getMessage());
                                        break;
                                }
                            } else {
                                mView.showError("local_error");
                            }

                            mView.stopRefresh();
                            // Unlike refresh, a load-more failure always ends with the empty
                            // footer set to true, whatever is already loaded.
                            mView.showEmptyFooter(true);
                        }
                    }));
        }
    }
}
