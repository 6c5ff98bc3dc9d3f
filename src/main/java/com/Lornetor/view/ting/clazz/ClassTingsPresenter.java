/*
 * Loads the Ting list of one Clazz through TingService and drives a TingListView with the result:
 * list data, footer state, the refresh spinner and errors. Accept, reject, cancel and discontinue
 * are optimistic. The Ting is removed from the shared list and the view redrawn at once, then the
 * request is sent; on failure the Ting is put back near its old index. Every request is held in
 * one CompositeSubscription that unsubscribeAll ends. setView and setModel must come before init
 * or refresh, since the view and mClass are used without null checks.
 */
package com.Lornetor.view.ting.clazz;

import android.content.Context;

import com.Lornetor.model.Clazz;
import com.Lornetor.model.Ting;
import com.Lornetor.model_list.Tings;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.TingService;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.TingListView;

/**
 * One instance per getInstance_ call, bound to one view and one Clazz.
 */
@EBean
public class ClassTingsPresenter {
    @RootContext
    Context context;

    /** View */
    private TingListView mView; // 본인

    /** Model */
    private Tings mTings; // 본인
    /**
     * Referenced, not owned; replaced by setClazz when another screen returns a modified Clazz.
     */
    private Clazz mClass; // 참조

    @Bean
    TingService tingService;

    /** Subscriptions */
    private CompositeSubscription subscriptions;

    /**
     * Runs after injection, so before the first load mTings is an empty list, which the failure
     * path counts as size 0.
     */
    @AfterInject
    void initState() {
        mTings = new Tings();
        // Every request of this presenter is added here, so unsubscribeAll stops all of them
        // together.
        subscriptions = new CompositeSubscription();
    }

    /** UnSubscription */
    void unsubscribeAll() {subscriptions.unsubscribe();}

    /** Initial State **/
    public void setView(TingListView view) { this.mView = view; }
    public void setModel(Clazz clazz) { this.mClass = clazz; }

    /** Class 인터페이스 **/
    public Clazz getClazz() { return mClass; }
    /**
     * Besides replacing mClass, reports the new Clazz to the host activity through the view, so
     * setView must come first.
     */
    public void setClazz(Clazz clazz) { this.mClass = clazz; mView.setResultPut(mClass);}

    /**
     * 초기화 함수
     */
    public void init() {
        /** 첫 onRefresh */
        mView.showLoadingFooter();
        // The loading footer stays until refresh answers with either the no-content or the empty
        // footer.
        refresh();
    }

    /**
     * 새로고침 함수
     */
    public void refresh() {
        // Each refresh adds a new subscription. The success handler replaces mTings with the
        // loaded list rather than merging into it.
        subscriptions.add(RequestUtils.apply(tingService.getTings(mClass.getId()))
                .subscribe(new Action1<Tings>() {
                               @Override
                               public void call(Tings tingTings) {
                                   onLoaded(tingTings);
                               }

                               public void onLoaded(Tings tings) {
                                   // Each loaded Ting then gets mClass as its home, which the row
                                   // actions rely on, since they send ting.getHome().getId() as
                                   // the class id.
                                   mTings = tings;

                                   /**
                                    * Clazz에 대한 참조 설정
                                    */
                                   for(Ting ting : mTings) ting.setHome(mClass);

                                   // The spinner stops on success and on failure alike, whether
                                   // the load came from a pull, init or an activity result.
                                   mView.stopRefresh();
                                   // The no-content footer is shown when the user has not joined
                                   // the Clazz or the list is empty. The rows are still handed to
                                   // the view first, so 3 loaded Tings with isJoinedAtClass()
                                   // false show 3 rows above the no-content footer.
                                   if (!mTings.isJoinedAtClass() || mTings.isEmpty()) {
                                       mView.notifyDataAllChanged(mTings);
                                       mView.showNoContent();
                                   }
                                   else{
                                       mView.notifyDataAllChanged(mTings);
                                       mView.showEmptyFooter(false);
                                   }

                               }

                           }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    onFailure(throwable);
                }

                public void onFailure(Throwable throwable) {
                    // RE_LOGIN asks the view to log in again, RETRY and CANCEL stay silent, any
                    // other RequestError shows its message, and any other throwable shows
                    // local_error.
                    if (throwable instanceof RequestError) {
                        RequestError requestError = (RequestError) throwable;
                        switch (requestError.getCode()) {
                            case RE_LOGIN:
                                mView.relogin();
                                break;
                            case RETRY:
                            case CANCEL:
                                break;
                            default:
                                mView.showError(requestError.getMessage());
                        }
                    }
                    else { mView.showError("local_error"); }
                    mView.stopRefresh();

                    // mTings is left as it was, so a failed refresh keeps the rows already shown
                    // and only changes the footer.
                    if (mTings.size() == 0) { mView.showNoContent(); }
                    else { mView.showEmptyFooter(true); }
                }

            })
        );
    }

    /** Accept Ting */
    void acceptTing(final Ting ting) {

        // Delete Item
        final Tings tings = mTings;
        // The index is taken before removal, for the roll-back. The view is redrawn before the
        // request goes out, so the row disappears immediately.
        final int index = tings.indexOf(ting);
        tings.remove(ting);
        mView.notifyDataAllChanged(tings);

        // Request
        subscriptions.add(
                RequestUtils.apply(
                        tingService.acceptTing(ting.getHome().getId(), ting.getId()))
                        .subscribe(
                                new Action1<Void>() {
                                    @Override
                                    public void call(Void aVoid) {
                                        onSuccess(aVoid);
                                    }

                                    public void onSuccess(Void result) {
                                        mView.stopRefresh();
                                        // A successful accept reloads the whole list from the
                                        // server; the other actions keep the local removal as the
                                        // final state.
                                        refresh();
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onFailure(throwable);
                                    }

                                    public void onFailure(Throwable throwable) {
                                        if (throwable instanceof RequestError) {
                                            RequestError requestError = (RequestError) throwable;
                                            switch (requestError.getCode()) {
                                                case RE_LOGIN:
                                                    mView.relogin();
                                                    break;
                                                case RETRY:
                                                case CANCEL:
                                                    break;
                                                default:
                                                    mView.showError(requestError.getMessage());
                                            }
                                        }
                                        else { mView.showError("local_error"); }
                                        // After the error is shown, the Ting is reinserted at its
                                        // old index, clamped to the list size. For example, a Ting
                                        // removed from index 4 of 5, with the list since shrunk to
                                        // 2, goes back at index 2, the end.
                                        mView.stopRefresh();

                                        // Roll-back
                                        tings.add(Math.min(index, tings.size()), ting);
                                        mView.notifyDataAllChanged(mTings);
                                    }

                                }
                        )
        );
    }

    /** Reject Ting */
    void rejectTing(final Ting ting) {

        // Delete Item
        final Tings tings = mTings;
        // Same optimistic removal as acceptTing, but calling rejectRequestedTing.
        final int index = tings.indexOf(ting);
        tings.remove(ting);
        mView.notifyDataAllChanged(tings);

        // Request
        subscriptions.add(
                RequestUtils.apply(
                        tingService.rejectRequestedTing(ting.getHome().getId(), ting.getId()))
                        .subscribe(
                                new Action1<Void>() {
                                    @Override
                                    public void call(Void aVoid) {
                                        onSuccess(aVoid);
                                    }

                                    // Success leaves the Ting removed and does not reload.
                                    public void onSuccess(Void result) {
                                        mView.stopRefresh();
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onFailure(throwable);
                                    }

                                    // Error handling and roll-back match acceptTing.
                                    public void onFailure(Throwable throwable) {
                                        if (throwable instanceof RequestError) {
                                            RequestError requestError = (RequestError) throwable;
                                            switch (requestError.getCode()) {
                                                case RE_LOGIN:
                                                    mView.relogin();
                                                    break;
                                                case RETRY:
                                                case CANCEL:
                                                    break;
                                                default:
                                                    mView.showError(requestError.getMessage());
                                            }
                                        }
                                        else { mView.showError("local_error"); }
                                        mView.stopRefresh();

                                        // Roll-back
                                        tings.add(Math.min(index, tings.size()), ting);
                                        mView.notifyDataAllChanged(mTings);
                                    }

                                }
                        )
        );
    }

    /** Cancel Ting */
    void cancelTing(final Ting ting) {

        // Delete Item
        final Tings tings = mTings;
        // Same pattern, calling cancelRequestedTing.
        final int index = tings.indexOf(ting);
        tings.remove(ting);
        mView.notifyDataAllChanged(tings);

        // Request
        subscriptions.add(
                RequestUtils.apply(
                        tingService.cancelRequestedTing(ting.getHome().getId(), ting.getId()))
                        .subscribe(
                                new Action1<Void>() {
                                    @Override
                                    public void call(Void aVoid) {
                                        onSuccess(aVoid);
                                    }

                                    public void onSuccess(Void result) {
                                        // Success leaves the Ting removed and does not reload.
                                        mView.stopRefresh();
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onFailure(throwable);
                                    }

                                    public void onFailure(Throwable throwable) {
                                        if (throwable instanceof RequestError) {
                                            RequestError requestError = (RequestError) throwable;
                                            switch (requestError.getCode()) {
                                                case RE_LOGIN:
                                                    mView.relogin();
                                                    break;
                                                case RETRY:
                                                case CANCEL:
                                                    break;
                                                default:
                                                    mView.showError(requestError.getMessage());
                                            }
                                        }
                                        else { mView.showError("local_error"); }
                                        mView.stopRefresh();

                                        // Roll-back
                                        tings.add(Math.min(index, tings.size()), ting);
                                        mView.notifyDataAllChanged(mTings);
                                    }

                                }
                        )
        );
    }


    /** Discontinue Ting */
    void discontinueTing(final Ting ting) {

        // Delete Item
        final Tings tings = mTings;
        // Same pattern, calling removeTing; this is the action confirmed by the fragment's
        // discontinue dialog.
        final int index = tings.indexOf(ting);
        tings.remove(ting);
        mView.notifyDataAllChanged(tings);

        // Request
        subscriptions.add(
                RequestUtils.apply(
                        tingService.removeTing(ting.getHome().getId(), ting.getId()))
                        .subscribe(
                                new Action1<Void>() {
                                    @Override
                                    public void call(Void aVoid) {
                                        onSuccess(aVoid);
                                    }

                                    public void onSuccess(Void result) {
                                        mView.stopRefresh();
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onFailure(throwable);
                                    }

                                    public void onFailure(Throwable throwable) {
                                        if (throwable instanceof RequestError) {
                                            RequestError requestError = (RequestError) throwable;
                                            switch (requestError.getCode()) {
                                                case RE_LOGIN:
                                                    mView.relogin();
                                                    break;
                                                case RETRY:
                                                case CANCEL:
                                                    break;
                                                default:
                                                    mView.showError(requestError.getMessage());
                                            }
                                        }
                                        else { mView.showError("local_error"); }
                                        mView.stopRefresh();

                                        // Roll-back
                                        tings.add(Math.min(index, tings.size()), ting);
                                        mView.notifyDataAllChanged(mTings);
                                    }

                                }
                        )
        );
    }
}
