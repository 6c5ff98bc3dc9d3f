/*
 * Loads the ments feed for one class and one class-box date. refresh replaces the list with the
 * first page, and loadMore appends the page named by the stored next cursor. The accumulated list
 * is kept in mMents, and each state change is pushed to the PostListScreen as a footer or refresh
 * update. setView and setModel must be called before refresh. loadMore depends on mMents from an
 * earlier successful refresh. Every request subscription is added to subscriptions, which lets
 * pending requests be dropped together.
 */
package com.Lornetor.view.classbox.ments;

import android.content.Context;

import com.Lornetor.model.Classbox;
import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.Ments;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.view.ments.MentsPresenter;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;

import unnamed.PostListScreen;

@EBean
public class ClassboxMentsPresenter extends MentsPresenter {
    @RootContext
    Context context;

    private PostListScreen mView;
    private Clazz mClass;
    private Classbox mClassbox;

    /**
     * The view is passed to super and also kept here as a PostListScreen, so the footer methods
     * specific to that type can be called.
     */
    public void setView(PostListScreen view) {
        super.setView(view);
        this.mView = view;
    }

    public void setModel(Clazz clazz, Classbox classbox) {
        this.mClass = clazz;
        this.mClassbox = classbox;
    }

    @Override
    public void refresh() {
        // The feed is requested by the class id and the class box's date. Both mClass and
        // mClassbox must be non-null.
        subscriptions.add(
            RequestUtils.apply(postService.getClassboxFeed(mClass.getId(), mClassbox.getDate()))
            .subscribe(new Action1() {
                @Override
                public void call(Object result) {
                    onRefreshSuccess((Ments) result);
                }

                public void onRefreshSuccess(Ments result) {
                    // A successful refresh replaces the whole list rather than merging into it.
                    mMents = result;
                    mMents.setPaging(result.getPaging());

                    // An empty result ends in showNoContent, which locks loading more. A non-empty
                    // result calls showEmptyFooter(false), which unlocks it, and then redraws and
                    // resets the list.
                    if (mMents.isEmpty()) {
                        mView.stopRefresh();
                        mView.showNoContent();
                    }
                    else {
                        mView.stopRefresh();
                        mView.showEmptyFooter(false);
                        mView.notifyDataAllChanged(mMents);
                        mView.resetList();
                    }
                }
            }, new Action1() {
                @Override
                public void call(Object result) {
                    onRefreshError((Throwable) result);
                }

                public void onRefreshError(Throwable result) {
                    if (result instanceof RequestError) {
                        RequestError requestError = (RequestError) result;

                        // RE_LOGIN sends the user to log in again. RETRY and CANCEL are silent.
                        // Any other code shows the error's message.
                        switch (requestError.getCode()) {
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
                    }
                    else {
                        // Errors that are not RequestError show the fixed "local_error" text.
                        mView.showError("local_error");
                    }

                    mView.stopRefresh();

                    // After a failure, the footer depends on what is already loaded. Either branch
                    // locks loading more.
                    if (mMents.isEmpty()) {
                        mView.showNoContent();
                    }
                    else {
                        mView.showEmptyFooter(true);
                    }
                }
            })
        );
    }

    @Override
    public void loadMore() {
        mView.showLoadingFooter();

        // When there is no next page, the footer goes straight back to empty, with loading more
        // still locked.
        if (!mMents.hasNext()) {
            mView.showEmptyFooter(true);
        } else {
            subscriptions.add(
                RequestUtils.apply(postService.loadMore(mMents.next()))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object result) {
                        onLoadMoreSuccess((Ments) result);
                    }

                    public void onLoadMoreSuccess(Ments result) {
                        // The stored cursor becomes the new page's next value, or "" when the new
                        // page is the last one. Example: a page whose next is "p3" stores "p3". A
                        // final page stores "", so the next hasNext check is expected to stop
                        // paging.
                        mMents.getPaging().setNext((result.hasNext()) ? result.next() : "");
                        mMents.addAll(result);

                        mView.stopRefresh();
                        // An empty page keeps loading more locked. A page with items unlocks it
                        // for the next scroll.
                        mView.showEmptyFooter(result.isEmpty());
                        mView.notifyDataAllChanged(mMents);
                    }
                },  new Action1() {
                    @Override
                    public void call(Object result) {
                        onLoadMoreError((Throwable) result);
                    }

                    public void onLoadMoreError(Throwable result) {
                        if (result instanceof RequestError) {
                            RequestError requestError = (RequestError) result;

                            switch (requestError.getCode()) {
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
                        }
                        else {
                            mView.showError("local_error");
                        }

                        mView.stopRefresh();
                        // After a failed page, loading more stays locked.
                        mView.showEmptyFooter(true);
                    }
                })
            );
        }
    }
}
