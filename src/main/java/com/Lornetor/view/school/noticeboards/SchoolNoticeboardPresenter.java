/*
 * Drives the list of a school's noticeboards for a SchoolNoticeboardView: it fetches, pages and
 * deletes notices and reports each result through the view's callbacks. It also toggles the
 * school's subscription flags, resolves a search keyword to a link or profile, and starts file
 * downloads. Every request is wrapped by RequestUtils.apply, and its subscription is kept in one
 * CompositeSubscription, so unsubscribeAll cancels them together. mNoticeboards is the shared
 * state: refresh replaces it, loadMore appends to it, and delete removes from it and reinserts on
 * failure. setView and setModel must be called before init, refresh or changeSubscribe, since
 * those dereference mView and mSchool.
 */
package com.Lornetor.view.school.noticeboards;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.Lornetor.R;
import com.Lornetor.model.File;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model.School;
import com.Lornetor.model.SearchUrl;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Noticeboards;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.NoticeboardService;
import com.Lornetor.request_client.service.SchoolService;
import com.Lornetor.request_client.service.SearchService;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.ViewUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class SchoolNoticeboardPresenter {

    @Bean
    SchoolService schoolService;
    @Bean
    SearchService searchService;
    @Bean
    NoticeboardService noticeboardService;
    @RootContext
    Context context;

    /**
     * Set by setView; every callback below writes to it without a null check.
     */
    private SchoolNoticeboardView mView;
    private School mSchool;
    private Noticeboards mNoticeboards;
    /**
     * Holds each request's subscription; once unsubscribeAll runs it stays unsubscribed, and
     * RxJava then unsubscribes anything later added to it at once, so a fresh instance from
     * initFields is needed before new requests can run.
     */
    private CompositeSubscription subscriptions;

    /**
     * Runs after the injected services and context are set, giving an empty list so size and
     * hasNext checks work before the first response arrives.
     */
    @AfterInject
    void initFields() {
        mNoticeboards = new Noticeboards();
        subscriptions = new CompositeSubscription();
    }

    void unsubscribeAll() {
        subscriptions.unsubscribe();
    }

    public void setView(SchoolNoticeboardView view) {
        this.mView = view;
    }

    public void setModel(final School school) {
        mSchool = school;
    }

    public School getSchool() {
        return mSchool;
    }

    /**
     * Shows the loading footer first so the view has a pending state while the first page is
     * fetched.
     */
    public void init() {
        mView.showLoadingFooter();
        refresh();
    }

    /**
     * Replaces the whole list rather than merging, so pages added earlier through loadMore are
     * dropped; the list is sorted before it reaches the view.
     */
    public void refresh() {
        subscriptions.add(
            RequestUtils.apply(noticeboardService.getSchoolNoticeboards(mSchool.getId()))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onNoticeboards((Noticeboards) o);
                    }

                    public void onNoticeboards(Noticeboards noticeboards) {
                        mNoticeboards = noticeboards.sorted();

                        // Both branches stop the refresh indicator; an empty result shows the
                        // no-content state, otherwise the footer is set with false and the full
                        // list is pushed.
                        if (mNoticeboards.size() == 0) {
                            mView.stopRefresh();
                            mView.showNoContent();
                        } else {
                            mView.stopRefresh();
                            mView.showEmptyFooter(false);
                            mView.notifyDataAllChanged(mNoticeboards);
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable e) {
                        if (e instanceof RequestError) {
                            RequestError error = (RequestError) e;

                            // RE_LOGIN sends the user to log in again, CANCEL and RETRY stay
                            // silent, and any other code shows the server message; a
                            // non-RequestError shows the fixed local_error text instead.
                            switch (error.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;

                                case CANCEL:
                                case RETRY:
                                    break;

                                default:
                                    mView.showError(error.getMessage());
                            }
                        } else {
                            mView.showError("local_error");
                        }

                        // The refresh indicator stops whatever the error, and the list kept from
                        // before picks the fallback: with nothing loaded the view shows no
                        // content, otherwise the existing items stay with the footer set to true.
                        mView.stopRefresh();

                        if (mNoticeboards.size() == 0) {
                            mView.showNoContent();
                        } else {
                            mView.showEmptyFooter(true);
                        }
                    }
                })
        );
    }

    /**
     * Shows the loading footer, then either ends at once with the footer set to true when the list
     * has no next page, or requests the page named by next().
     */
    public void loadMore() {
        mView.showLoadingFooter();

        if (!mNoticeboards.hasNext()) {
            mView.showEmptyFooter(true);
        } else {
            subscriptions.add(
                RequestUtils.apply(noticeboardService.loadMoreNoticeboard(mNoticeboards.next()))
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            onMoreNoticeboards((Noticeboards) o);
                        }

                        public void onMoreNoticeboards(Noticeboards noticeboards) {
                            // The stored paging cursor takes the new page's next value, or an
                            // empty string when that page reports none, before its items are
                            // appended, so the following loadMore reads the updated cursor.
                            mNoticeboards.getPaging()
                                .setNext(noticeboards.hasNext() ? noticeboards.next() : "");

                            mNoticeboards.addAll(noticeboards);

                            mView.stopRefresh();
                            // The footer flag follows whether this page came back empty.
                            mView.showEmptyFooter(noticeboards.isEmpty());
                            mView.notifyDataAllChanged(mNoticeboards);
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {
                            onError((Throwable) o);
                        }

                        public void onError(Throwable e) {
                            if (e instanceof RequestError) {
                                RequestError error = (RequestError) e;

                                switch (error.getCode()) {
                                    case RE_LOGIN:
                                        mView.relogin();
                                        break;

                                    case CANCEL:
                                    case RETRY:
                                        break;

                                    default:
                                        mView.showError(error.getMessage());
                                }
                            } else {
                                mView.showError("local_error");
                            }

                            // On failure the items already loaded stay as they are and the footer
                            // is shown with true.
                            mView.stopRefresh();
                            mView.showEmptyFooter(true);
                        }
                    })
            );
        }
    }

    /**
     * Removes the item and redraws before the server answers, then puts the item back if the
     * request fails.
     */
    public void delete(final Noticeboard noticeboard) {
        // The position is captured before removal so a failed delete can restore the item where it
        // was.
        final int index = mNoticeboards.indexOf(noticeboard);
        // Keeps the list object held at this moment, so a reinsert after failure goes into this
        // list even if refresh has since replaced mNoticeboards.
        final Noticeboards noticeboards = mNoticeboards;
        mNoticeboards.delete(noticeboard);
        mView.notifyDataAllChanged(mNoticeboards);

        subscriptions.add(
            RequestUtils.apply(noticeboardService.deleteNoticeboard(noticeboard.getId(), noticeboard.getOwner().getId(), noticeboard.getOwner().getType()))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onDeleted((Void) o);
                    }

                    public void onDeleted(Void nothing) {
                        mView.stopRefresh();
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable e) {
                        if (e instanceof RequestError) {
                            RequestError error = (RequestError) e;

                            switch (error.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;

                                case CANCEL:
                                case RETRY:
                                    break;

                                default:
                                    mView.showError(error.getMessage());
                            }
                        } else {
                            mView.showError("local_error");
                        }

                        mView.stopRefresh();

                        // Math.min keeps the position in bounds if the list shrank meanwhile: an
                        // item removed at index 3 from a list that now holds 2 items is reinserted
                        // at index 2, the end.
                        noticeboards.add(Math.min(index, noticeboards.size()), noticeboard);
                        mView.notifyDataAllChanged(mNoticeboards);
                    }
                })
        );
    }

    /**
     * News and noticeboard flags move together: only when both are true does it clear both and
     * report unsubscribe; any other mix, such as news true and noticeboards false, sets both true
     * and reports subscribe. Only the local School object changes here; no request is sent.
     */
    public void changeSubscribe() {
        if (mSchool.getSubscription().isNews() && mSchool.getSubscription().isNoticeboards()) {
            mSchool.getSubscription().setNews(false);
            mSchool.getSubscription().setNoticeboards(false);
            mView.onUnsubscribe(mSchool);
        } else {
            mSchool.getSubscription().setNews(true);
            mSchool.getSubscription().setNoticeboards(true);
            mView.onSubscribe(mSchool);
        }
    }

    /**
     * Resolves the keyword through the search service and routes the view by the kind of result.
     */
    public void searchUrlBeforeMove(final String searchKeyword) {
        subscriptions.add(
            RequestUtils.apply(searchService.search(searchKeyword))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onSearchResult((SearchUrl) o);
                    }

                    public void onSearchResult(SearchUrl r) {
                        // An external result needs a URL to follow; class and user results become
                        // a profile Target; anything else shows the expired-invitation message.
                        if (r.isExternalUrl() && r.hasUrl()) {
                            mView.moveToLink(r.getPureUrl());
                        } else if (r.isClassUrl() || r.isUserUrl()) {
                            mView.moveToProfile(Target.convert(r));
                        } else {
                            mView.showError(context.getString(R.string.modal_class_invitation_url_expired_title));
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onSearchError((Throwable) o);
                    }

                    // A failed search still opens the keyword as a link.
                    public void onSearchError(final Throwable e) {
                        String url = searchKeyword;
                        if (!searchKeyword.startsWith("http://") && !searchKeyword.startsWith("https://")) url = "http://" + searchKeyword;

                        mView.moveToLink(url);
                        mView.stopRefresh();
                    }
                })
        );
    }

    /**
     * Parses the file's URL and hands it with the file name to ViewUtils.download using the root
     * context; TargetApi only tells lint that this method relies on that API level.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void download(File file) {
        Uri uri = Uri.parse(file.getUrl());
        ViewUtils.download(context, uri, file.getName());
    }


}
