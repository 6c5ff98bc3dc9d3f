/*
 * Drives a feed screen with two tabs: a newsfeed of ments, handled by the inherited MentsPresenter
 * logic, and a paged list of noticeboards held here. The active tab lives in mCurrentFeedTab and
 * is saved to the Session as the enum ordinal, and refresh, loadMore, registerObserver,
 * removeObserver and update all branch on it. Deletes and hides change the list and view first,
 * and roll back only if the server call fails. Upload progress comes from two singleton
 * observables, and the presenter subscribes to the one that matches the current tab.
 */
package com.Lornetor.view.feed;

import android.app.Activity;

import com.Lornetor.model.Ment;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model_list.Noticeboards;
import com.Lornetor.observer.UploadNoticeboardObservable;
import com.Lornetor.observer.UploadObservable;
import com.Lornetor.request_client.Client;
import com.Lornetor.session.Session;
import com.Lornetor.view.ments.MentsPresenter;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Observable;
import java.util.Observer;

public class FeedPresenter extends MentsPresenter implements Observer {
    /**
     * Declaration order matters: the tab-change methods save the ordinal, and the constructor
     * reads 0 as NEWSFEED and any other value as NOTICEBOARD, so reordering or adding constants
     * changes how saved values are read back.
     */
    public enum FeedType {
        NEWSFEED,
        NOTICEBOARD
    }

    private FeedType mCurrentFeedTab;
    private FeedView mFeedView;
    private Noticeboards mNoticeboards;

    /**
     * Shared upload-progress singletons; update reads their counters directly instead of using the
     * notification arguments.
     */
    private UploadObservable observable = UploadObservable.getInstance();
    private UploadNoticeboardObservable noticeboardObservable = UploadNoticeboardObservable.getInstance();

    public FeedPresenter(FeedView feedView, Activity activity) {
        super(feedView, activity);
        this.mFeedView = feedView;
        this.mCurrentFeedTab = Session.sharedManager().getCurrentFeedTab() == 0 ? FeedType.NEWSFEED : FeedType.NOTICEBOARD;
        // Starts as an empty list so loadMore, delete and the empty check in changeNoticeboardTab
        // have a list to work on before the first response arrives.
        this.mNoticeboards = new Noticeboards();
    }

    public FeedType getCurrentTab() {
        return mCurrentFeedTab;
    }

    @Override
    public void refresh() {
        switch (this.mCurrentFeedTab) {
            case NEWSFEED:
                super.refresh();
            break;
            case NOTICEBOARD:
                refreshNoticeboard();
            break;
        }
    }

    @Override
    public void loadMore() {
        switch (mCurrentFeedTab) {
            case NEWSFEED:
                super.loadMore();
            break;
            case NOTICEBOARD:
                loadMoreNoticeboards();
            break;
        }
    }

    /**
     * Shows the loading footer first; when there is no further page it switches to the empty
     * footer and sends no request, otherwise it asks for the page after mNoticeboards.next(),
     * appends it and redraws the whole list.
     */
    private void loadMoreNoticeboards() {
        mFeedView.showLoadingFooter();
        if (!mNoticeboards.hasNext()) {
            mFeedView.showEmptyFooterView(true);
            return;
        }

        Client.with().loadMoreNoticeboard(mNoticeboards.next(), new Response.Listener<Noticeboards>() {
            @Override
            public void onResponse(Noticeboards noticeboards) {
                mNoticeboards = mNoticeboards.append(noticeboards);
                mFeedView.notifyDataAllChanged(mNoticeboards);
            }
        });
    }

    /**
     * Optimistic delete: the item leaves the list and view at once, and the error listener puts it
     * back. The index is read before the removal because afterwards the item is no longer in the
     * list to be found.
     */
    public void delete(final Noticeboard noticeboard) {
        final int position = mNoticeboards.indexOf(noticeboard);

        mNoticeboards.delete(noticeboard);
        mFeedView.notifyDataAllChanged(mNoticeboards);
        // Put the noticeboard back in place if the deletion fails
        Client.with().deleteNoticeboard(noticeboard.getId(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mNoticeboards.put(position, noticeboard);
                mFeedView.notifyDataAllChanged(mNoticeboards);
            }
        });
    }

    /**
     * Adds one noticeboard to the held list and redraws it; Noticeboards.put decides where it
     * goes.
     */
    public void put(Noticeboard noticeboard) {
        mNoticeboards.put(noticeboard);
        mFeedView.notifyDataAllChanged(mNoticeboards);
    }

    /**
     * Subscribes only to the observable of the current tab, so removeObserver must run while the
     * tab is still the same; changeFeedTab and changeNoticeboardTab move the subscription
     * themselves.
     */
    public void registerObserver() {
        switch (mCurrentFeedTab) {
            case NEWSFEED:
                observable.addObserver(this);
            break;
            case NOTICEBOARD:
                noticeboardObservable.addObserver(this);
            break;
        }
    }

    public void removeObserver() {
        switch (mCurrentFeedTab) {
            case NEWSFEED:
                observable.deleteObserver(this);
            break;
            case NOTICEBOARD:
                noticeboardObservable.deleteObserver(this);
            break;
        }
    }

    /**
     * Ignores both arguments, pulls percent, current, total and completion from the singleton for
     * the current tab, and passes them to the view.
     */
    @Override
    public void update(Observable observable, Object data) {
        int percent = 0,
            current = 0,
            total = 0;
        boolean succeed = false;

        switch (mCurrentFeedTab) {
            case NEWSFEED:
                percent = this.observable.getPercent();
                current = this.observable.getCurrent();
                total = this.observable.getTotal();
                succeed = this.observable.isComplete();
            break;
            case NOTICEBOARD:
                percent = noticeboardObservable.getPercent();
                current = noticeboardObservable.getCurrent();
                total = noticeboardObservable.getTotal();
                succeed = noticeboardObservable.isComplete();
            break;
        }
        mFeedView.onShowUpload(percent, current, total, succeed);
    }

    /**
     * The response object becomes the whole noticeboard list, so later loadMore calls page on from
     * this first page.
     */
    private void refreshNoticeboard() {
        Client.with().getUserNoticeboards(new Response.Listener<Noticeboards>() {
            @Override
            public void onResponse(Noticeboards noticeboards) {
                mNoticeboards = noticeboards;
                mFeedView.notifyDataAllChanged(mNoticeboards);
            }
        });
    }

    /**
     * Stores and saves the tab and shows the loading footer if no noticeboards are held yet. It
     * then moves the upload subscription from the newsfeed observable to the noticeboard one and
     * calls refresh, which branches on the tab just stored. java.util.Observable ignores a repeat
     * add of the same observer and a delete of an absent one, so calling this again does no harm.
     */
    public void changeNoticeboardTab(FeedType feedType) {
        mCurrentFeedTab = feedType;
        Session.sharedManager().setCurrentFeedTab(feedType.ordinal());
        if (mNoticeboards.isEmpty()) {
            mFeedView.showLoadingFooter();
        }

        observable.deleteObserver(this);
        noticeboardObservable.addObserver(this);

        refresh();
    }

    /**
     * Mirror of changeNoticeboardTab for the newsfeed: it checks the inherited ment list and
     * subscribes to the newsfeed observable instead.
     */
    public void changeFeedTab(FeedType feedType) {
        mCurrentFeedTab = feedType;
        Session.sharedManager().setCurrentFeedTab(feedType.ordinal());
        if (mMents.isEmpty()) {
            mFeedView.showLoadingFooter();
        }

        observable.addObserver(this);
        noticeboardObservable.deleteObserver(this);

        refresh();
    }

    public void moveToModifyNoticeboard(Noticeboard noticeboard) {
        mFeedView.moveToModifyNoticeboard(noticeboard);
    }

    /**
     * Same optimistic pattern as delete, for a ment in the inherited mMents list: it is removed
     * and redrawn at once, and put back at its old index if the server reports an error.
     */
    public void hide(final Ment ment) {
        final int position = mMents.indexOf(ment);
        mMents.remove(ment);
        mFeedView.notifyDataAllChanged(mMents);
        // Put the ment back in place if hiding fails
        Client.with().hideMent(ment.getId(), false, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mMents.add(position, ment);
                mFeedView.notifyDataAllChanged(mMents);
            }
        });
    }
}
