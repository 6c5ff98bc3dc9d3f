/*
 * Drives a feed screen with two tabs: a post list held in the inherited mMents and a noticeboard
 * list held in mNoticeboards, with each change pushed to a FeedView. The saved tab is read in
 * loadBean and written by the two tab-change methods, and it decides whether refresh and loadMore
 * go to the newsfeed requests or the noticeboard requests. Every network call is wrapped by
 * RequestUtils.apply and added to the inherited subscriptions, and its Action1 callbacks replace,
 * extend or roll back the local list before asking the view to redraw. Deletes that reach the
 * server, and hides, change the list first and reinsert the item at its saved index when the
 * request fails. One observer is attached by registerObserver and detached by removeObserver or
 * close; it feeds finished uploads into the post list and finished noticeboards to the view.
 */
package com.Lornetor.view.feed.post;

import com.Lornetor.application.Apps;
import com.Lornetor.model.MentOp;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model_list.Ments;
import com.Lornetor.model_list.Noticeboards;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.model_list.Photos;
import com.Lornetor.observer.UploadNoticeboardObservable;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.AdService;
import com.Lornetor.request_client.service.NoticeboardService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.review.ReviewChecker;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.feed.FeedView;
import com.Lornetor.view.ments.ObservableMents.ObservableMentsPresenter;
import com.google.gson.Gson;

import io.realm.Realm;

import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

@EBean
public class FeedPresenter extends ObservableMentsPresenter {
    /**
     * The declaration order matters because the tab-change methods save ordinal(): NEWSFEED is 0
     * and NOTICEBOARD is 1, which matches the int test in loadBean. Reordering or inserting a
     * value would change which tab a saved number reopens.
     */
    public enum FeedType {
        NEWSFEED,
        NOTICEBOARD
    }

    @Bean
    NoticeboardService noticeboardService;

    @Bean
    AdService adService;

    /**
     * Assigned in loadBean and reassigned by openRealm only when it is null or closed; openRealm
     * and closeRealm both test isClosed, so either may be called repeatedly.
     */
    private Realm realm;
    private FeedView mView;
    /**
     * Chooses the branch taken in refresh and loadMore; set from the session in loadBean and
     * replaced on each tab change.
     */
    private FeedType mCurrentFeedTab;
    /**
     * Holds the noticeboards together with their paging cursor. refreshNoticeboard replaces the
     * reference outright, while loadMoreNoticeboards, put, delete and the delete rollback change
     * it in place.
     */
    private Noticeboards mNoticeboards;
    private ReviewChecker reviewChecker;

    private UploadNoticeboardObservable noticeboardObservable = UploadNoticeboardObservable.getInstance();

    /**
     * One observer is registered on both the upload and the noticeboard observable. Every update
     * re-checks the noticeboard state; a finished post is read only when the upload observable fired.
     */
    private Observer uploadObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            // A cancel takes priority: the list is redrawn without a new post, and because of the
            // else the complete branch is skipped even if that flag is also set.
            if (uploadObservable.isCancelUpload()) showMents();
            else if(observable == uploadObservable && uploadObservable.isUploadComplete()) {
                // The post arrives as a JSON string. An empty string means there is no post to
                // insert, so the list is left as it is.
                if (Validation.isNotEmpty(uploadObservable.getPost())) {
                    Ment ment = new Gson().fromJson(uploadObservable.getPost(), Ment.class);
                    updateMent(ment);
                }
            }

            // This check runs on every update, whichever observable fired, so an upload event can
            // also show again a noticeboard that finished earlier.
            if (Validation.isNotEmpty(noticeboardObservable.getNoticeboard())) {
                Noticeboard noticeboard = new Gson().fromJson(noticeboardObservable.getNoticeboard(), Noticeboard.class);
                // All three conditions must hold together: the noticeboard is not a draft, the
                // percent is not -1 and the observable reports complete.
                if (!noticeboard.isDraft() && noticeboardObservable.getPercent() != -1 && noticeboardObservable.isComplete()) mView.displayNoticeboard(noticeboard);
            }
        }
    };

    @Override
    protected void loadBean() {
        // The parent's setup runs first; the realm, the saved tab and the empty noticeboard list
        // are set after it.
        super.loadBean();
        // FeedPresenter_ runs loadBean from init_, including on each rebind, and each run assigns
        // a fresh instance from Apps.RealmConf.
        realm = Realm.getInstance(Apps.RealmConf);
        // The session stores the tab as an int: 0 is NEWSFEED, anything else NOTICEBOARD.
        mCurrentFeedTab = Session.sharedManager().loadInt("current_feed_tab") == 0 ? FeedType.NEWSFEED : FeedType.NOTICEBOARD;
        // Starts empty so that changeNoticeboardTab can test isEmpty before the first noticeboard
        // request answers.
        mNoticeboards = new Noticeboards();
        if (!"china".equalsIgnoreCase("china")) {
            reviewChecker = new ReviewChecker();
            reviewChecker.update();
        }
    }

    /**
     * Keeps a FeedView-typed reference for the feed-only view calls, while the parent receives the
     * same object through super.setView. Call it before any request or observer update, because
     * every callback here dereferences mView.
     */
    public void setView(FeedView mView) {
        super.setView(mView);
        this.mView = mView;
    }

    void openRealm() {
        if (realm == null || realm.isClosed()) realm = Realm.getInstance(Apps.RealmConf);
    }

    void closeRealm() {
        if (realm != null && !realm.isClosed()) realm.close();
    }

    private boolean isValidRealm() {
        return realm != null && !realm.isClosed();
    }

    @Override
    protected <T> T getOwner() {
        return null;
    }

    public FeedType getCurrentTab() {
        return mCurrentFeedTab;
    }

    /**
     * On the newsfeed tab, two independent requests start: getRepresentNoticeboard and the feed
     * itself. Neither waits for the other, so their callbacks may arrive in either order. The
     * noticeboard tab fetches only the user's noticeboards.
     */
    @Override
    public void refresh() {
        switch (mCurrentFeedTab) {
            case NEWSFEED:
                refreshRepresentNoticeboard();
                refreshNewsFeed();
                break;
            case NOTICEBOARD:
                refreshNoticeboard();
                break;
        }
    }

    /**
     * Pages only the list the current tab shows; the other list's cursor is left untouched.
     */
    @Override
    public void loadMore() {
        switch (mCurrentFeedTab) {
            case NEWSFEED:
                loadMoreFeed();
                break;
            case NOTICEBOARD:
                loadMoreNoticeboards();
                break;
        }
    }

    /**
     * The loading footer shows only when nothing is listed yet. The ordinal is saved so the next
     * screen starts on this tab.
     */
    public void changeNoticeboardTab(FeedType feedType) {
        // The tab must be set before the refresh below, because refresh branches on it.
        mCurrentFeedTab = feedType;
        Session.sharedManager().save("current_feed_tab", feedType.ordinal());
        if (mNoticeboards.isEmpty()) {
            mView.showLoadingFooter();
        }

        refresh();
    }

    /**
     * Takes the same steps as changeNoticeboardTab, but it tests the post list for emptiness. For
     * example, choosing NOTICEBOARD saves 1, so the next loadBean reads a nonzero int and starts
     * on NOTICEBOARD; choosing NEWSFEED saves 0.
     */
    public void changeFeedTab(FeedType feedType) {
        mCurrentFeedTab = feedType;
        Session.sharedManager().save("current_feed_tab", feedType.ordinal());
        if (mMents.isEmpty()) {
            mView.showLoadingFooter();
        }

        refresh();
    }

    public void moveToModifyNoticeboard(Noticeboard noticeboard) {
        mView.moveToModifyNoticeboard(noticeboard);
    }

    /**
     * Delegates to Noticeboards.put, then redraws the whole list rather than a single row.
     */
    public void put(Noticeboard noticeboard) {
        mNoticeboards.put(noticeboard);
        mView.notifyDataAllChanged(mNoticeboards);
    }

    /**
     * The callback swaps mNoticeboards for the server's object. Any paging built up by earlier
     * loadMore calls is dropped, and the next loadMore starts from this response's cursor.
     */
    private void refreshNoticeboard() {
        subscriptions.add(RequestUtils.apply(noticeboardService.getUserNoticeboards()).subscribe(new Action1<Noticeboards>() {
            @Override
            public void call(Noticeboards noticeboards) {
                mNoticeboards = noticeboards;
                mView.stopRefresh();
                // An empty answer shows the no-content state instead of changing the footer. The
                // list is redrawn in both cases, so an empty answer also clears old rows.
                if (mNoticeboards.isEmpty()) {
                    mView.showNoContent();
                } else {
                    mView.showEmptyFooterView(false);
                }
                mView.notifyDataAllChanged(mNoticeboards);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                handleNoticeboardError(error);
            }
        }));
    }

    private void loadMoreNoticeboards() {
        mView.showLoadingFooter();
        // Without a next cursor, no request is sent, and the footer passes true immediately after
        // the loading footer set just above.
        if (!mNoticeboards.hasNext()) {
            mView.showEmptyFooterView(true);
            return;
        }

        // mNoticeboards.next() supplies the cursor from the most recent page, whether it came from
        // a refresh or an earlier load.
        subscriptions.add(RequestUtils.apply(noticeboardService.loadMoreNoticeboard(mNoticeboards.next())).subscribe(new Action1<Noticeboards>() {
            @Override
            public void call(Noticeboards noticeboards) {
                // The next loadMore reads its cursor from the merged list.
                mNoticeboards.addAll(noticeboards);
                mNoticeboards.setPaging(noticeboards.getPaging());
                // An empty page passes true, the same value the no-cursor branch above uses.
                mView.showEmptyFooterView(noticeboards.isEmpty());
                mView.notifyDataAllChanged(mNoticeboards);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                handleNoticeboardError(error);
            }
        }));
    }

    /**
     * The list changes before the server answers; a failed delete puts the noticeboard back at its
     * old position.
     */
    public void delete(final Noticeboard noticeboard) {
        // The index must be read before the delete, since the rollback reinserts the noticeboard
        // at this position.
        final int position = mNoticeboards.indexOf(noticeboard);

        mNoticeboards.delete(noticeboard);
        mView.notifyDataAllChanged(mNoticeboards);
        // The request carries the owner's id and type along with the noticeboard id.
        subscriptions.add(RequestUtils.apply(noticeboardService.deleteNoticeboard(noticeboard.getId(),
                noticeboard.getOwner().getId(), noticeboard.getOwner().getType())).subscribe(new Action1<Void>() {
            // Success needs no work, because the list already changed before the request was sent.
            @Override
            public void call(Void aVoid) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                // The error is reported first, then the noticeboard goes back at the saved index.
                // That restores the earlier order as long as nothing else changed the list in
                // between.
                handleNoticeboardError(error);
                mNoticeboards.add(position, noticeboard);
                mView.notifyDataAllChanged(mNoticeboards);
            }
        }));
    }

    /**
     * Used by all three noticeboard-list requests. RE_LOGIN calls relogin, RETRY and CANCEL show
     * nothing, any other RequestError shows its message, and any other Throwable shows the
     * local_error key. Every path, the ignored codes included, prints the stack trace, stops the
     * refresh and passes true to showEmptyFooterView.
     */
    private void handleNoticeboardError(Throwable error) {
        AppUtils.printStackTrace(error);
        if (error instanceof RequestError) {
            RequestError requestError = (RequestError) error;
            switch (requestError.getCode()) {
                case RE_LOGIN:
                    mView.relogin();
                    break;
                case RETRY:
                case CANCEL:
                    // ignore
                    break;
                default:
                    mView.showError(requestError.getMessage());
                    break;
            }
        } else {
            mView.showError("local_error");
        }
        mView.stopRefresh();
        mView.showEmptyFooterView(true);
    }

    /**
     * Inserting at index 0 puts a newly uploaded post first; showMents then redraws the list.
     */
    @Override
    protected void updateMent(Ment ment) {
        mMents.add(0, ment);
        showMents();
    }

    @Override
    protected void showMents() {
        super.showMents();
    }

    /**
     * Removes the post locally only, with no request; deleteWithApi builds on this and adds the
     * server call.
     */
    @Override
    public void delete(Ment ment) {
        mMents.delete(ment);
        notifyList();
    }

    /**
     * Removes photos from the post found by passing ment to mMents.get; photo is a JSON PhotoMents
     * payload. When the post loses its last photo, the whole post leaves the list; otherwise the
     * changed post is put back. A post with an empty id is left untouched, and no redraw happens.
     */
    @Override
    public void delete(String ment, String photo) {
        Ment deletedMent = mMents.get(ment);
        mMents.indexOf(deletedMent);
        if (Validation.isNotEmpty(deletedMent.getId())) {
            // The JSON is parsed as PhotoMents and converted to Photos, so it matches the type the
            // post's photo list deletes.
            Photos photos = Photos.convert(new Gson().fromJson(photo, PhotoMents.class));
            deletedMent.getPhotos().delete(photos);

            if (deletedMent.getPhotos().isEmpty()) mMents.delete(deletedMent);
            else mMents.put(deletedMent);

            notifyList();
        }
    }

    /**
     * Follows the same pattern as the noticeboard delete: local removal through delete(Ment), then
     * the request. Success only stops the refresh indicator.
     */
    @Override
    public void deleteWithApi(final Ment ment) {
        // Read before delete(ment) removes the post, so the rollback can reinsert it at the same
        // spot.
        final int position = mMents.indexOf(ment);
        delete(ment);

        subscriptions.add(RequestUtils.apply(postService.deleteMent(ment.getId(), ment.getOwner().getId(), ment.getOwner().getType()))
                .subscribe(new Action1<Void>() {
                               @Override
                               public void call(Void aVoid) {
                                   mView.stopRefresh();
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable error) {
                                   // Maps the error codes the same way as handleNoticeboardError,
                                   // but it prints no stack trace and leaves the footer alone.
                                   if (error instanceof RequestError) {
                                       RequestError requestError = (RequestError) error;
                                       switch (requestError.getCode()) {
                                           case RE_LOGIN:
                                               mView.relogin();
                                               break;
                                           case RETRY:
                                           case CANCEL:
                                               // ignore
                                               break;
                                           default:
                                               mView.showError(requestError.getMessage());
                                               break;
                                       }
                                   } else {
                                       mView.showError("local_error");
                                   }
                                   mView.stopRefresh();
                                   // The post is reinserted and the list redrawn on every failure,
                                   // ignored codes included.
                                   mMents.add(position, ment);
                                   notifyList();
                               }
                           }
                ));
    }

    /**
     * The same uploadObserver goes on both observables, which is why its update method checks
     * which one fired. removeObserver detaches the same three pairs, so the two calls should stay
     * matched.
     */
    @Override
    public void registerObserver() {
        uploadObservable.addObserver(uploadObserver);
        noticeboardObservable.addObserver(uploadObserver);
        showPreviewsObservable.addObserver(showPreviewObserver);
    }

    @Override
    public void removeObserver() {
        uploadObservable.deleteObserver(uploadObserver);
        noticeboardObservable.deleteObserver(uploadObserver);
        showPreviewsObservable.deleteObserver(showPreviewObserver);
    }

    /**
     * Runs only from the newsfeed branch of refresh. On success, the noticeboard goes straight to
     * the view.
     */
    private void refreshRepresentNoticeboard() {
        subscriptions.add(RequestUtils.apply(noticeboardService.getRepresentNoticeboard()).subscribe(new Action1<Noticeboard>() {
                                                                                                         @Override
                                                                                                         public void call(Noticeboard noticeboard) {
                                                                                                             mView.displayNoticeboard(noticeboard);
                                                                                                         }
                                                                                                     }, new Action1<Throwable>() {
                                                                                                         @Override
                                                                                                         public void call(Throwable error) {
                                                                                                             AppUtils.printStackTrace(error);
                                                                                                             if (error instanceof RequestError) {
                                                                                                                 RequestError requestError = (RequestError) error;
                                                                                                                 switch (requestError.getCode()) {
                                                                                                                     case RE_LOGIN:
                                                                                                                         mView.relogin();
                                                                                                                         break;
                                                                                                                     case RETRY:
                                                                                                                     case CANCEL:
                                                                                                                         // ignore
                                                                                                                         break;
                                                                                                                     default:
                                                                                                                         mView.showError(requestError.getMessage());
                                                                                                                         break;
                                                                                                                 }
                                                                                                             } else {
                                                                                                                 mView.showError("local_error");
                                                                                                             }
                                                                                                             // On any failure, ignored codes included, the view
                                                                                                             // is handed null after the error is reported.
                                                                                                             mView.displayNoticeboard(null);
                                                                                                         }
                                                                                                     }
                ));
    }

    private void refreshNewsFeed() {
        subscriptions.add(RequestUtils.apply(postService.getNewsfeed()).subscribe(new Action1<Ments>() {
                                                                                      @Override
                                                                                      public void call(Ments ments) {
                                                                                          // The existing list is cleared and refilled rather
                                                                                          // than replaced by the response. Its paging is then
                                                                                          // copied from the response, so loadMoreFeed
                                                                                          // continues from this page.
                                                                                          mMents.clear();
                                                                                          mMents.addAll(ments);
                                                                                          mMents.setPaging(ments.getPaging());

                                                                                          if (!"china".equalsIgnoreCase("china")) {
                                                                                              addReviewPromptFrom(mMents);
                                                                                          }

                                                                                          // From here on, mMents holds whatever
                                                                                          // getMentsWithPreviews returns, and later list
                                                                                          // operations act on that object.
                                                                                          mMents = getMentsWithPreviews();

                                                                                          // clearTracker runs on every successful refresh,
                                                                                          // before the empty test.
                                                                                          mView.clearTracker();

                                                                                          // An empty answer shows the no-content state and
                                                                                          // skips notifyList; both branches stop the refresh
                                                                                          // indicator.
                                                                                          if (mMents.isEmpty()) {
                                                                                              mView.stopRefresh();
                                                                                              mView.showNoContent();
                                                                                          } else {
                                                                                              mView.stopRefresh();
                                                                                              mView.showEmptyFooter(false);
                                                                                              notifyList();
                                                                                          }
                                                                                      }
                                                                                  }, new Action1<Throwable>() {
                                                                                      @Override
                                                                                      public void call(Throwable error) {
                                                                                          AppUtils.printStackTrace(error);
                                                                                          if (error instanceof RequestError) {
                                                                                              RequestError requestError = (RequestError) error;
                                                                                              switch (requestError.getCode()) {
                                                                                                  case RE_LOGIN:
                                                                                                      mView.relogin();
                                                                                                      break;
                                                                                                  case RETRY:
                                                                                                  case CANCEL:
                                                                                                      // ignore
                                                                                                      break;
                                                                                                  default:
                                                                                                      mView.showError(requestError.getMessage());
                                                                                                      break;
                                                                                              }
                                                                                          } else {
                                                                                              mView.showError("local_error");
                                                                                          }
                                                                                          mView.stopRefresh();
                                                                                          // On failure, the current list is kept. No content
                                                                                          // is shown only if nothing was listed before the
                                                                                          // error.
                                                                                          if (mMents.isEmpty()) {
                                                                                              mView.showNoContent();
                                                                                          } else {
                                                                                              mView.showEmptyFooter(true);
                                                                                          }
                                                                                      }
                                                                                  }
                ));
    }

    private void loadMoreFeed() {
        mView.showLoadingFooter();
        // With no cursor, no request is sent. The unbraced else covers only the subscriptions.add
        // statement below.
        if (!mMents.hasNext()) mView.showEmptyFooter(true);
        else
        subscriptions.add(RequestUtils.apply(postService.loadMore(mMents.next())).subscribe(new Action1<Ments>() {
                                                                                                @Override
                                                                                                public void call(Ments ments) {
                                                                                                    // The cursor is replaced before the items are
                                                                                                    // appended. A page that has a next cursor passes it
                                                                                                    // on; otherwise an empty string is stored in the
                                                                                                    // existing paging object.
                                                                                                    mMents.getPaging().setNext(ments.hasNext() ? ments.next() : "");
                                                                                                    mMents.addAll(ments);
                                                                                                    mView.stopRefresh();
                                                                                                    mView.showEmptyFooter(ments.isEmpty());
                                                                                                    notifyList();
                                                                                                }
                                                                                            }, new Action1<Throwable>() {
                                                                                                @Override
                                                                                                public void call(Throwable error) {
                                                                                                    // Unlike the refresh handler, this one prints no
                                                                                                    // stack trace. Items already loaded stay in the
                                                                                                    // list, and the footer passes true.
                                                                                                    if (error instanceof RequestError) {
                                                                                                        RequestError requestError = (RequestError) error;
                                                                                                        switch (requestError.getCode()) {
                                                                                                            case RE_LOGIN:
                                                                                                                mView.relogin();
                                                                                                                break;
                                                                                                            case RETRY:
                                                                                                            case CANCEL:
                                                                                                                // ignore
                                                                                                                break;
                                                                                                            default:
                                                                                                                mView.showError(requestError.getMessage());
                                                                                                                break;
                                                                                                        }
                                                                                                    } else {
                                                                                                        mView.showError("local_error");
                                                                                                    }
                                                                                                    mView.stopRefresh();
                                                                                                    mView.showEmptyFooter(true);
                                                                                                }
                                                                                            }
                ));
    }

    /**
     * Follows the same pattern as deleteWithApi, but it uses remove rather than delete and sends
     * hideMent with false as its second argument. A failure reinserts the post at its former
     * index.
     */
    public void hide(final Ment ment) {
        // Read before remove, because the rollback in the error callback reinserts at this index.
        final int position = mMents.indexOf(ment);
        mMents.remove(ment);
        notifyList();
        subscriptions.add(RequestUtils.apply(postService.hideMent(ment.getId(), false))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mView.stopRefresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        AppUtils.printStackTrace(error);
                        if (error instanceof RequestError) {
                            RequestError requestError = (RequestError) error;
                            switch (requestError.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;
                                case RETRY:
                                case CANCEL:
                                    // ignore
                                    break;
                                default:
                                    mView.showError(requestError.getMessage());
                                    break;
                            }
                        } else {
                            mView.showError("local_error");
                        }
                        mView.stopRefresh();
                        mMents.add(position, ment);
                        notifyList();
                    }
                }));
    }

    /**
     * Builds a placeholder Ment whose id and type are both MENT_REVIEW_PROMPT's string, and
     * inserts it only while the checker reports it visible and not answered. With more than two
     * posts it goes third, at index 2; otherwise it is appended. For example, five posts put it
     * between the second and third, while one post puts it after that post. The list passed in is
     * changed in place and returned.
     */
    private Ments addReviewPromptFrom(Ments ments) {
        Ment reviewPrompt = new Ment();
        reviewPrompt.setId(MentOp.MENT_REVIEW_PROMPT.toString());
        reviewPrompt.setType(MentOp.MENT_REVIEW_PROMPT.toString());

        if (reviewChecker.isVisible() && !reviewChecker.isAnswered()) {
            if (ments.size() > 2) {
                ments.add(2, reviewPrompt);
            } else {
                ments.add(reviewPrompt);
            }
        }
        return ments;
    }

    void answerReviewPrompt() {
        // The answered flag set here is what the isAnswered test in addReviewPromptFrom reads.
        reviewChecker.setAnswered();
    }

    /**
     * Detaches the observers through removeObserver; the realm stays open until closeRealm is
     * called separately.
     */
    public void close() {
        if (!"china".equalsIgnoreCase("china")) {
            reviewChecker.close();
        }
        removeObserver();
    }

    @Override
    protected void notifyList() {
        // Every redraw of the post list hands the view the result of getMentsWithPreviews rather
        // than mMents directly.
        mView.notifyDataAllChanged(getMentsWithPreviews());
    }

}
