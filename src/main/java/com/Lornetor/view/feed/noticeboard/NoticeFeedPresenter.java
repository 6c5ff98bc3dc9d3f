/*
 * Keeps the in-memory noticeboard list behind the feed screen and drives a NoticeFeedView from the
 * results of remote calls. refresh replaces the list with the first sorted page, loadMore appends
 * further pages using the stored paging cursor, and delete removes an item at once and puts it
 * back if the request fails. Every request is added to one CompositeSubscription, so close cancels
 * whatever is still pending, and each list change reaches the view through notifyList, which hands
 * over the whole list. setView must be called before init or any request, because every callback
 * writes to the view. While registered, an Observer on the shared upload observable forwards
 * upload progress to the view.
 */
package com.Lornetor.view.feed.noticeboard;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.Lornetor.R;
import com.Lornetor.application.Apps;
import com.Lornetor.model.File;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model.SearchUrl;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Noticeboards;
import com.Lornetor.observer.UploadNoticeboardObservable;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.AdService;
import com.Lornetor.request_client.service.NoticeboardService;
import com.Lornetor.request_client.service.SchoolService;
import com.Lornetor.request_client.service.SearchService;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;

import io.realm.Realm;

import java.util.Observable;
import java.util.Observer;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Built through NoticeFeedPresenter_, which fills the service fields and context and then calls
 * loadBean.
 */
@EBean
public class NoticeFeedPresenter {
    @RootContext protected Context context;
    @Bean NoticeboardService noticeboardService;
    @Bean SearchService searchService;
    @Bean SchoolService schoolService;
    @Bean AdService adService;

    /**
     * Shared instance from getInstance; this class only reads its state and adds or removes its
     * observer.
     */
    private UploadNoticeboardObservable noticeboardObservable = UploadNoticeboardObservable.getInstance();
    private NoticeFeedView mView;

    protected CompositeSubscription subscriptions;
    /**
     * Replaced by a new object in addNoticeboardToTop and changed in place everywhere else, so
     * nothing should hold on to an old reference.
     */
    private Noticeboards mNoticeboards;

    private Realm realm;

    /**
     * Runs once injection is finished; the subscription set and list must exist before any request
     * or list method runs.
     */
    @AfterInject
    protected void loadBean() {
        realm = Realm.getInstance(Apps.RealmConf);
        subscriptions = new CompositeSubscription();
        mNoticeboards = new Noticeboards();
    }

    /**
     * Shows the loading footer before the first fetch; mView must already be set, or this throws.
     */
    public void init() {
        mView.showLoadingFooter();
        refresh();
    }



    public void setView(NoticeFeedView view) {
        mView = view;
    }

    private boolean isValidRealm() {
        return realm != null && !realm.isClosed();
    }

    /**
     * Only opens a new instance when the current one is missing or closed, so repeated calls are
     * harmless.
     */
    void openRealm() {
        if (!isValidRealm()) {
            realm = Realm.getInstance(Apps.RealmConf);
        }
    }

    /**
     * The guard makes a second close a no-op instead of closing an already closed Realm.
     */
    void closeRealm() {
        if (isValidRealm()) {
            realm.close();
        }
    }

    public void refresh(){
        refreshNoticeboard();
    }

    public void loadMore(){
        loadMoreNoticeboards();
    }

    public void delete(final Noticeboard noticeboard) {
        // Index is captured before removal so a failed delete can restore the item near its old
        // position.
        final int index = mNoticeboards.indexOf(noticeboard);
        // Removed before the request so the list shrinks immediately rather than after the server
        // answers.
        mNoticeboards.delete(noticeboard);

        subscriptions.add(RequestUtils.apply(noticeboardService.deleteNoticeboard(
                noticeboard.getId(),
                noticeboard.getOwner().getId(),
                noticeboard.getOwner().getType())
        ).subscribe(
                new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        handleDeleteSuccess(aVoid);
                    }

                    public void handleDeleteSuccess(Void aVoid) {
                        // The list was already shrunk up front, so it only needs redrawing and
                        // the empty state handling here.
                        notifyList();
                        if (mNoticeboards.isEmpty()) {
                            mView.showNoContent();
                        }
                        mView.stopRefresh();
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleDeleteError(throwable);
                    }

                    public void handleDeleteError(Throwable throwable) {
                        AppUtils.printStackTrace(throwable);

                        // RE_LOGIN sends the user to log in again, RETRY and CANCEL stay silent,
                        // any other code shows the server message, and non-request failures show
                        // the literal local_error text.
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
                        mView.stopRefresh();

                        // Re-added only when absent, so an item that a refresh has already brought
                        // back is not duplicated.
                        if (!mNoticeboards.contains(noticeboard)) {
                            // Clamped because the list may have shrunk meanwhile: an item at index
                            // 4 of 5, restored after a refresh left 2 items, is inserted at 2, the
                            // end, instead of failing.
                            mNoticeboards.add(Math.min(index, mNoticeboards.size()), noticeboard);
                        }
                        notifyList();
                    }
                }
        ));
    }

    public void put(Noticeboard noticeboard) {
        mNoticeboards.put(noticeboard);
        notifyList();
    }

    public void registerObserver(){
        noticeboardObservable.addObserver(uploadObserver);
    }

    public void removeObserver(){
        noticeboardObservable.deleteObserver(uploadObserver);
    }

    private Observer uploadObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            // Reads the observable's own state rather than the data argument, and parses the
            // noticeboard JSON only when it is non-empty, passing null otherwise.
            Noticeboard noticeboard = Validation.isNotEmpty(noticeboardObservable.getNoticeboard()) ? new Gson().fromJson(noticeboardObservable.getNoticeboard(), Noticeboard.class) : null;
            mView.onShowUpload(noticeboardObservable.getPercent(),
                    noticeboardObservable.getCurrent(),
                    noticeboardObservable.getTotal(),
                    noticeboardObservable.isComplete(),
                    noticeboard);
        }
    };

    public void unSubscribe(Target mTarget) {

    }

    public void searchUrlBeforeMove(final String query) {
        subscriptions.add(RequestUtils.apply(searchService.search(query)).subscribe(
                new Action1<SearchUrl>() {
                    @Override
                    public void call(SearchUrl searchUrl) {
                        handleSearchSuccess(searchUrl);
                    }

                    public void handleSearchSuccess(SearchUrl searchUrl) {


                        // An external result needs a URL before it is opened; class and user
                        // results open a profile, and anything else is reported with the
                        // expired-invitation message.
                        if (searchUrl.isExternalUrl() && searchUrl.hasUrl()) {
                            mView.moveToLink(searchUrl.getPureUrl());
                        } else if (searchUrl.isClassUrl() || searchUrl.isUserUrl()) {
                            mView.moveToProfile(Target.convert(searchUrl));
                        } else {
                            mView.showError(context.getString(R.string.modal_class_invitation_url_expired_title));
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleSearchError(throwable);
                    }

                    public void handleSearchError(Throwable throwable) {
                        // A failed lookup still opens the raw query as a link, so the user is
                        // never left without a result.
                        String urlText = query;

                        // Fall back to opening the query as a link, adding a scheme if it has none
                        if (!Pattern.compile("\\b(https?|ftp|file)://").matcher(query).find()) {
                            urlText = "http://" + query;
                        }

                        mView.moveToLink(urlText);
                        mView.stopRefresh();
                    }
                }
        ));
    }

    private void refreshNoticeboard() {
        subscriptions.add(RequestUtils.apply(noticeboardService.getUserNoticeboards()).subscribe(
                new Action1<Noticeboards>() {
                    @Override
                    public void call(Noticeboards newItems) {
                        handleRefreshSuccess(newItems);
                    }

                    public void handleRefreshSuccess(Noticeboards newItems) {
                        // Cleared before adding, so a refresh replaces the list entirely instead
                        // of merging with stale pages.
                        mNoticeboards.clear();
                        mNoticeboards.addAll(newItems.sorted());
                        // The paging cursor comes from this response, so loadMore continues after
                        // this first page.
                        mNoticeboards.setPaging(newItems.getPaging());

                        // Resets the view's tracker, since the items it tracked have just been
                        // replaced.
                        mView.clearTracker();

                        if (mNoticeboards.isEmpty()) {
                            mView.stopRefresh();
                            notifyList();
                            mView.showNoContent();
                        } else {
                            mView.stopRefresh();
                            mView.showEmptyFooter(false);
                            notifyList();
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleRefreshError(throwable);
                    }

                    public void handleRefreshError(Throwable throwable) {
                        AppUtils.printStackTrace(throwable);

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
                        mView.stopRefresh();
                        // On failure the previous list is kept, so the no-content state appears
                        // only if nothing had been loaded before.
                        if (mNoticeboards.isEmpty()) {
                            mView.showNoContent();
                        } else {
                            mView.showEmptyFooter(true);
                        }
                    }
                }
        ));
    }

    private void loadMoreNoticeboards() {
        mView.showLoadingFooter();

        // Without a next cursor no request is made and the footer is switched straight to its
        // finished state.
        if (mNoticeboards.hasNext()) {
            subscriptions.add(RequestUtils.apply(noticeboardService.loadMoreNoticeboard(mNoticeboards.next())).subscribe(
                    new Action1<Noticeboards>() {
                        @Override
                        public void call(Noticeboards newItems) {
                            handleLoadMoreSuccess(newItems);
                        }

                        public void handleLoadMoreSuccess(Noticeboards newItems) {
                            // Copies the next cursor of the new page, or stores an empty string
                            // when that page has none, so hasNext decides whether later calls
                            // request more.
                            mNoticeboards.getPaging().setNext(newItems.hasNext() ? newItems.next() : "");
                            mNoticeboards.addAll(newItems);

                            mView.stopRefresh();
                            // An empty page makes the footer show its empty state; a non-empty one
                            // hides it.
                            mView.showEmptyFooter(newItems.isEmpty());
                            notifyList();
                        }
                    },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleLoadMoreError(throwable);
                        }

                        public void handleLoadMoreError(Throwable throwable) {
                            AppUtils.printStackTrace(throwable);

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
                            mView.stopRefresh();
                            // The cursor is left unchanged on failure, so a later loadMore asks
                            // for the same page again.
                            mView.showEmptyFooter(true);
                        }
                    }
            ));
        } else {
            mView.showEmptyFooterView(true);
        }
    }

    void moveToModifyNoticeboard(Noticeboard noticeboards) {
        mView.moveToModifyNoticeboard(noticeboards);
    }

    /**
     * Ignores null. After the insert at position 0 the list is re-sorted, so the item's final
     * position depends on the sort order rather than staying on top.
     */
    void addNoticeboardToTop(Noticeboard noticeboard) {
        if (noticeboard != null) {
            mNoticeboards.add(0, noticeboard);
            // sorted returns a new list, which replaces the field, and notifyList then passes that
            // new object to the view.
            mNoticeboards = mNoticeboards.sorted();
            notifyList();

            mView.showEmptyFooter(mNoticeboards.isEmpty());
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void download(File file){
        ViewUtils.download(context, Uri.parse(file.getUrl()), file.getName());
    }


    /**
     * Picks the first non-draft item in list order; an empty list or one made up only of drafts
     * gives null.
     */
    void setFirstNonDraftResult() {
        if (!mNoticeboards.isEmpty()) {
            for (Noticeboard noticeboard : mNoticeboards) {
                if (!noticeboard.isDraft()) {
                    mView.setResultData(noticeboard);
                    return;
                }
            }
        }
        mView.setResultData(null);
    }

    /**
     * Detaches the upload observer and cancels pending requests. The Realm instance is left
     * untouched here.
     */
    public void close() {
        // Must be matched with registerObserver, or updates stop reaching the view.
        removeObserver();
        // clear cancels the pending requests but keeps the composite usable, so the presenter can
        // start new requests afterwards.
        subscriptions.clear();
    }

    /**
     * Always passes a null ad map, so the view gets only noticeboards.
     */
    private void notifyList() {
        mView.notifyDataAllChanged(mNoticeboards, null);
    }
}
