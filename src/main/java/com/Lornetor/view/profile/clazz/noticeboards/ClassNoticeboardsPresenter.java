/*
 * Drives a class's noticeboard list screen and pushes every result to a ClassNoticeboardsView.
 * init either fetches the full class first (when it has no relation) and then calls refresh, or
 * calls refresh directly. loadMore appends later pages using the list's next cursor, and delete
 * removes an item before the server answers and puts it back if the request fails. The search,
 * upload-progress and download methods only route data to the view. setView and setModel must be
 * called before init, because the callbacks dereference mView and mClass without checks. Every
 * request is held in one CompositeSubscription so that unsubscribeAll can cancel them together.
 */
package com.Lornetor.view.profile.clazz.noticeboards;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.File;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model.SearchUrl;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Noticeboards;
import com.Lornetor.observer.UploadNoticeboardObservable;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.request_client.service.NoticeboardService;
import com.Lornetor.request_client.service.SearchService;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;

import java.util.Observable;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class ClassNoticeboardsPresenter implements Observer {

    /**
     * Used only to read the expired-URL string and to start downloads.
     */
    @RootContext
    Context context;

    @Bean
    ClassService classService;
    @Bean
    NoticeboardService noticeboardService;
    @Bean
    SearchService searchService;

    /**
     * Every callback calls into this view without a null check, so it must be set before any
     * request starts.
     */
    private ClassNoticeboardsView mView;

    private Clazz mClass;
    /**
     * Holds the list being shown. refresh replaces it, loadMore appends to it, and delete,
     * addToTop and put change it in place. A failed refresh keeps the previous contents.
     */
    private Noticeboards mNoticeboards;

    private CompositeSubscription subscriptions;

    /**
     * A shared instance taken from getInstance. Progress arrives only while this presenter is
     * registered through registerObserver.
     */
    private UploadNoticeboardObservable observable;

    public ClassNoticeboardsPresenter() {
        super();

        observable = UploadNoticeboardObservable.getInstance();
    }

    /**
     * Runs after injection. Creating an empty list here lets the size() checks in the error
     * callbacks work before the first successful load.
     */
    @AfterInject
    void setUp() {
        mNoticeboards = new Noticeboards();
        subscriptions = new CompositeSubscription();
    }

    /**
     * Once an RxJava CompositeSubscription is unsubscribed, it unsubscribes anything added to it
     * later at once. Requests started after this call are therefore dropped until setUp creates a
     * new one, as rebind does.
     */
    void unsubscribeAll() {
        subscriptions.unsubscribe();
    }

    public void setView(ClassNoticeboardsView mView) {
        this.mView = mView;
    }

    public void setModel(Clazz mClass) {
        this.mClass = mClass;
    }

    public Clazz getClazz() {
        return mClass;
    }

    /**
     * A class passed in without a relation has to be fetched from the server before its
     * noticeboards are loaded.
     */
    boolean hasRelation() {
        return mClass.getRelation() != null;
    }

    public void init() {
        mView.showLoadingFooter();

        if (!hasRelation())
            loadClazz();
        else
            refresh();
    }

    private void loadClazz() {
        subscriptions.add(RequestUtils.apply(classService.getClazz(mClass.getId()))
                .subscribe(new Action1<Clazz>() {
                    @Override
                    public void call(Clazz clazz) {
                        onClazzLoaded(clazz);
                    }

                    // Replaces mClass with the server copy so that later isJoined checks and the
                    // floating button use the fetched data. The list is loaded only after that.
                    public void onClazzLoaded(Clazz clazz) {
                        mClass = clazz;
                        mView.drawFloatingButton(mClass);
                        refresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onClazzLoadError(throwable);
                    }

                    // RETRY and CANCEL stay silent, RE_LOGIN sends the user to log in, other
                    // request codes show the server message, and any other throwable shows
                    // "local_error". Without a class no list can load, so the view is always
                    // cleared to the empty state.
                    public void onClazzLoadError(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError error = (RequestError) throwable;
                            switch (error.getCode()) {
                                case RETRY:
                                case CANCEL:
                                    break;
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;
                                default:
                                    mView.showError(error.getMessage());
                                    break;
                            }

                        } else {
                            mView.showError("local_error");
                        }

                        mNoticeboards.clear();
                        mView.notifyDataAllChanged(mNoticeboards);
                        mView.stopRefresh();
                        mView.showNoContent();
                    }
                }));
    }

    /**
     * Loads the first page again and replaces the whole list. This is also the pull-to-refresh
     * entry point.
     */
    public void refresh() {
        subscriptions.add(RequestUtils.apply(noticeboardService.getClassNoticeboards(mClass.getId()))
                .subscribe(new Action1<Noticeboards>() {
                    @Override
                    public void call(Noticeboards noticeboards) {
                        onNoticeboardsLoaded(noticeboards);
                    }

                    public void onNoticeboardsLoaded(Noticeboards noticeboards) {
                        // The sorted result becomes the stored list, so the next cursor used by
                        // loadMore comes from it.
                        mNoticeboards = noticeboards.sorted();

                        // An empty result shows the no-content state. A non-empty one redraws the
                        // list, clears the end-of-list footer and scrolls to the top.
                        if (mNoticeboards.size() == 0) {
                            mView.stopRefresh();
                            mView.showNoContent();

                        } else {
                            mView.stopRefresh();
                            mView.showEmptyFooter(false);
                            mView.notifyDataAllChanged(mNoticeboards);
                            mView.scrollToTop();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onRefreshError(throwable);
                    }

                    public void onRefreshError(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError error = (RequestError) throwable;
                            switch (error.getCode()) {
                                case RETRY:
                                case CANCEL:
                                    break;
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;
                                default:
                                    // For a class the user has not joined, server errors are
                                    // suppressed; only a joined class shows the message.
                                    if (mClass != null && mClass.isJoined())
                                        mView.showError(error.getMessage());
                                    break;
                            }

                            mView.stopRefresh();
                        } else {
                            mView.showError("local_error");
                            mView.stopRefresh();
                        }

                        // mNoticeboards still holds the last good list here. The screen shows
                        // no-content only if nothing was loaded before; otherwise the old rows
                        // stay, with the end footer.
                        if (mNoticeboards.size() == 0) {
                            mView.showNoContent();
                        } else {
                            mView.showEmptyFooter(true);
                        }
                    }
                }));
    }

    /**
     * Redraws the current list without a request, using the same empty and non-empty branches as a
     * successful refresh.
     */
    public void showContents() {
        if (mNoticeboards.size() == 0) {
            mView.stopRefresh();
            mView.showNoContent();

        } else {
            mView.stopRefresh();
            mView.showEmptyFooter(false);
            mView.notifyDataAllChanged(mNoticeboards);
        }
    }

    public void loadMore() {
        mView.showLoadingFooter();

        // With no next cursor, no request is made and the footer is marked as the end of the list.
        if (!mNoticeboards.hasNext()) {
            mView.showEmptyFooter(true);

        } else {
            subscriptions.add(RequestUtils.apply(noticeboardService.loadMoreNoticeboard(mNoticeboards.next()))
                    .subscribe(new Action1<Noticeboards>() {
                        @Override
                        public void call(Noticeboards noticeboards) {
                            onMoreLoaded(noticeboards);
                        }

                        public void onMoreLoaded(Noticeboards noticeboards) {
                            // Copies the new page's cursor into the stored list's paging before
                            // merging, so the next loadMore continues from this page. When the
                            // page has no next cursor, an empty string is stored.
                            mNoticeboards.getPaging().setNext(noticeboards.hasNext() ? noticeboards.next() : "");
                            mNoticeboards.addAll(noticeboards);
                            mView.stopRefresh();
                            // An empty page marks the end. A non-empty page leaves the footer open
                            // for another loadMore.
                            mView.showEmptyFooter(noticeboards.isEmpty());
                            mView.notifyDataAllChanged(mNoticeboards);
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
                                    case RETRY:
                                    case CANCEL:
                                        break;
                                    case RE_LOGIN:
                                        mView.relogin();
                                        break;
                                    default:
                                        mView.showError(error.getMessage());
                                        break;
                                }

                            } else {
                                mView.showError("local_error");
                            }

                            mView.stopRefresh();
                            // After any failure the footer is shown as the end, so the loading
                            // spinner from loadMore never stays on screen.
                            mView.showEmptyFooter(true);
                        }
                    }));
        }
    }

    public void delete(final Noticeboard model) {
        // The index is taken before removal so the failure callback can reinsert the item at the
        // same spot.
        final int position = mNoticeboards.indexOf(model);
        // The row disappears at once, and the server delete follows. The delete needs the owner's
        // id and type as well as the noticeboard id.
        mNoticeboards.delete(model);
        mView.notifyDataAllChanged(mNoticeboards);

        subscriptions.add(RequestUtils.apply(noticeboardService.deleteNoticeboard(model.getId(), model.getOwner().getId(), model.getOwner().getType()))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onDeleted(aVoid);
                    }

                    public void onDeleted(Void aVoid) {
                        // A successful delete only stops the refresh indicator, because the item
                        // was already removed above.
                        mView.stopRefresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onDeleteError(throwable);
                    }

                    public void onDeleteError(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError error = (RequestError) throwable;
                            switch (error.getCode()) {
                                case RETRY:
                                case CANCEL:
                                    break;
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;
                                default:
                                    mView.showError(error.getMessage());
                                    break;
                            }

                        } else {
                            mView.showError("local_error");
                        }

                        mView.stopRefresh();
                        // restore the removed item at its old position
                        mNoticeboards.add(position, model);
                        mView.notifyDataAllChanged(mNoticeboards);
                    }
                } ));
    }

    /**
     * Resolves a typed keyword through search. An external result with a URL opens that link, a
     * class or user result opens the profile, and anything else shows the expired-invitation
     * message.
     */
    public void searchUrlBeforeMove(final String keyword) {
        subscriptions.add(RequestUtils.apply(searchService.search(keyword))
                .subscribe(new Action1<SearchUrl>() {
                    @Override
                    public void call(SearchUrl searchUrl) {
                        onSearchUrl(searchUrl);
                    }

                    public void onSearchUrl(SearchUrl searchUrl) {
                        if (searchUrl.isExternalUrl() && searchUrl.hasUrl()) {
                            mView.moveToLink(searchUrl.getPureUrl());

                        } else if (searchUrl.isClassUrl() || searchUrl.isUserUrl()) {
                            mView.moveToProfile(Target.convert(searchUrl));

                        } else {
                            mView.showError(context.getString(R.string.modal_class_invitation_url_expired_title));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onSearchError(throwable);
                    }

                    public void onSearchError(Throwable throwable) {
                        // open the keyword itself as a link, adding a scheme if it has none
                        String link = null, pattern = "\\b(https?|ftp|file)://";
                        Matcher m = Pattern.compile(pattern).matcher(keyword);

                        if (m.find())
                            link = keyword;
                        else
                            link = "http://" + keyword;

                        mView.moveToLink(link);

                        mView.stopRefresh();
                    }
                }));
    }

    /**
     * Nothing happens until a class is set. The new draft noticeboard is built from that class.
     */
    public void moveToWrite() {
        if (mClass != null) {
            Noticeboard model = Noticeboard.from(mClass);
            mView.moveToWrite(model);
        }
    }

    void startModify(Noticeboard noticeboard) {
        mView.moveToModify(noticeboard);
    }

    /**
     * Registration and removal should be paired with the screen's lifecycle, since the shared
     * observable keeps a reference to this presenter until removeObserver is called.
     */
    public void registerObserver() {
        observable.addObserver(this);
    }

    public void removeObserver() {
        observable.deleteObserver(this);
    }

    /**
     * Ignores its arguments and reads all progress state from the stored singleton instead.
     */
    @Override
    public void update(Observable observable, Object data) {
        Noticeboard noticeboard = null;

        // The in-progress noticeboard arrives as JSON text. It is parsed only when non-empty,
        // otherwise the view gets a null item.
        if (Validation.isNotEmpty(this.observable.getNoticeboard()))
            noticeboard = new Gson().fromJson(this.observable.getNoticeboard(), Noticeboard.class);

        mView.onShowUpload(this.observable.getPercent(), this.observable.getCurrent(), this.observable.getTotal(), this.observable.isComplete(), noticeboard);
    }

    /**
     * A null model is ignored. A valid one is stored at index 0, and the view is given the
     * sorted() result.
     */
    void addToTop(Noticeboard model) {
        if (model != null) {
            mNoticeboards.add(0, model);
            mView.notifyDataAllChanged(mNoticeboards.sorted());
        }
    }

    /**
     * Merging the updated item into the list is left to Noticeboards.put; the whole list is then
     * redrawn.
     */
    public void put(Noticeboard updated) {
        mNoticeboards.put(updated);
        mView.notifyDataAllChanged(mNoticeboards);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void download(File item) {
        Uri uri = Uri.parse(item.getUrl());
        ViewUtils.download(context, uri, item.getName());
    }

}
