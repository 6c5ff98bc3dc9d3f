/*
 * Runs class post searches for SearchMentsFragment and keeps the result list mMents inherited from
 * MentsPresenter. refresh(query) calls searchService.searchMents with the class id, and a
 * successful response replaces the list. loadMore asks postService for the next page and appends
 * it to the list. Responses to a superseded search are dropped by a sequence number. Every outcome
 * stops the refresh and shows either a footer or the no-content state. setView and setModel must
 * be called before init, refresh or loadMore, because those methods use mView and mClass.
 */
package com.Lornetor.view.search.ments;

import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.Ments;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.ments.MentsPresenter;

import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

@EBean
public class SearchMentsPresenter extends MentsPresenter {
    private SearchMentsView mView;
    private Clazz mClass;
    /**
     * Holds the last query sent, which the no-argument refresh reuses for pull-to-refresh. It is
     * null until the first search.
     */
    private String mQuery;
    /**
     * Counts search requests sent, so only the response to the latest one is shown.
     */
    private int mSearchSeq;

    /**
     * Keeps a typed SearchMentsView reference next to the one handed to the superclass.
     */
    public void setView(SearchMentsView mView) {
        super.setView(mView);
        this.mView = mView;
    }

    public void setModel(Clazz clazz) {
        this.mClass = clazz;
    }

    @Override
    public void init() {
        // Empties the current list and tells the view at once. The loading footer then covers the
        // time before the delayed search answers.
        mMents.clear();
        mView.notifyDataAllChanged(mMents);
        mView.showLoadingFooter();
    }

    @Override
    public void refresh() {
        refresh(mQuery);
    }

    public void refresh(String query) {
        mQuery = query;
        // Example: the "abc" search gets sequence 1 and the "abcd" search gets 2. If the "abc"
        // response arrives after "abcd" was sent, 1 does not equal 2 and that response is ignored.
        final int searchSeq = ++mSearchSeq;

        // mClass must be set before this runs, because its id scopes the search.
        subscriptions.add(
                RequestUtils
                        .apply(searchService
                                        .searchMents(mClass.getId(), query)
                        )
                        .subscribe(
                                        new Action1<Ments>() {
                                            @Override
                                            public void call(Ments result) {
                                                handleResult(result);
                                            }

                                            private void handleResult(Ments result) {
                                                // A response to an older search is dropped.
                                                if (searchSeq != mSearchSeq) {
                                                    return;
                                                }

                                                // The result replaces the list outright, so the
                                                // paging cursor that loadMore reads comes from this
                                                // result.
                                                mMents = result;

                                                if (mMents.isEmpty()) {
                                                    // On an empty result the view shows the no-content
                                                    // state. The adapter is not notified, because init
                                                    // already cleared the list.
                                                    mView.stopRefresh();
                                                    mView.showNoContent();

                                                } else {
                                                    mView.stopRefresh();
                                                    mView.showEmptyFooter(false);
                                                    mView.notifyDataAllChanged(mMents);
                                                    // Moves back to the first row so a new result set is
                                                    // not shown at the old scroll position.
                                                    mView.scrollToTop();
                                                    mView.resetList();
                                                }
                                            }
                                        }
                                ,
                                        new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                handleError(throwable);
                                            }

                                            private void handleError(Throwable throwable) {
                                                if (throwable instanceof RequestError) {
                                                    RequestError e = (RequestError) throwable;

                                                    // RE_LOGIN asks the view to sign in again. RETRY and
                                                    // CANCEL show nothing. Any other code shows the
                                                    // error's message.
                                                    switch (e.getCode()) {
                                                        case RE_LOGIN:
                                                            mView.relogin();
                                                            break;

                                                        case RETRY:
                                                            break;

                                                        case CANCEL:
                                                            // do nothing
                                                            break;

                                                        default:
                                                            mView.showError(e.getMessage());
                                                            break;
                                                    }
                                                } else {
                                                    // Any failure that is not a RequestError shows the
                                                    // "local_error" string.
                                                    mView.showError("local_error");
                                                }

                                                mView.stopRefresh();

                                                // The footer depends on what was loaded before the
                                                // failure. An empty list shows no content, and a
                                                // filled list keeps its items with the end footer.
                                                if (mMents.isEmpty())
                                                    mView.showNoContent();
                                                else
                                                    mView.showEmptyFooter(true);
                                            }
                                        }
                                )
        );
    }

    @Override
    public void loadMore() {
        mView.showLoadingFooter();

        // When there is no next page, no request is made and the loading footer becomes the end
        // footer.
        if (!mMents.hasNext()) {
            mView.showEmptyFooter(true);

        } else {
            subscriptions.add(
                    RequestUtils
                            .apply(
                                    postService
                                            .loadMoreSearchMents(mMents.next())
                            )
                            .subscribe(
                                            new Action1<Ments>() {
                                                @Override
                                                public void call(Ments result) {
                                                    handleResult(result);
                                                }

                                                private void handleResult(Ments result) {
                                                    // Copies this page's next cursor into mMents' own
                                                    // paging so the following loadMore continues from
                                                    // here. The cursor is an empty string when this page
                                                    // has none.
                                                    mMents.getPaging().setNext(result.hasNext() ? result.next() : "");
                                                    // Appends instead of replacing, so loaded pages
                                                    // build up. The footer is set from whether this page
                                                    // came back empty.
                                                    mMents.addAll(result);

                                                    mView.stopRefresh();
                                                    mView.showEmptyFooter(result.isEmpty());
                                                    mView.notifyDataAllChanged(mMents);
                                                }
                                            }
                                    ,
                                            new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    handleError(throwable);
                                                }

                                                private void handleError(Throwable throwable) {
                                                    if (throwable instanceof RequestError) {
                                                        RequestError e = (RequestError) throwable;

                                                        switch (e.getCode()) {
                                                            case RE_LOGIN:
                                                                mView.relogin();
                                                                break;

                                                            case RETRY:
                                                                break;

                                                            case CANCEL:
                                                                // do nothing
                                                                break;

                                                            default:
                                                                mView.showError(e.getMessage());
                                                                break;
                                                        }
                                                    } else {
                                                        mView.showError("local_error");
                                                    }

                                                    mView.stopRefresh();
                                                    // After a failed page the list keeps what it had,
                                                    // and the end footer is shown.
                                                    mView.showEmptyFooter(true);
                                                }
                                            }
                                    )
            );
        }
    }

    protected final boolean isAvailableQuery(String query) {
        // A query counts as available when Validation.isNotEmpty accepts it.
        return Validation.isNotEmpty(query);
    }
}
