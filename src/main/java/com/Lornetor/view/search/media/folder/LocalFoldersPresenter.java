/*
 * Drives a folder-list screen: refresh asks LocalService for the device's local folders and pushes
 * the outcome to a LocalFoldersView, which shows either the list or a no-content state. setView
 * must have attached the view and loadBean must have created the subscription set before refresh
 * runs, because both are used without null checks. Each load's subscription is kept in that set,
 * so unsubscribe can cancel any load still pending. actionForResult hands a result back through
 * the view and then closes it.
 */
package com.Lornetor.view.search.media.folder;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.model_list.Folders;
import com.Lornetor.request_client.service.LocalService;
import com.Lornetor.utils.RequestUtils;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class LocalFoldersPresenter {

    @Bean
    LocalService localService;
    @RootContext
    Context context;

    private Folders mFolders;
    private LocalFoldersView mLocalFoldersView;
    private CompositeSubscription subscriptions;

    @AfterInject
    public void loadBean() {
        // A new set is built each time loadBean runs, so a later loadBean call discards the
        // previous set.
        subscriptions = new CompositeSubscription();
    }

    void unsubscribe() {
        subscriptions.unsubscribe();
    }

    public void setView(LocalFoldersView localFoldersView) {
        mLocalFoldersView = localFoldersView;
    }

    public void refresh() {
        mLocalFoldersView.showLoadingFooter();

        // The context reaches the service only as a WeakReference, not as a direct reference.
        subscriptions.add(RequestUtils.apply(localService.loadLocalFolders(new WeakReference<Context>(context))).subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                // The load is expected to emit a Folders object, because the item arrives as
                // Object and is cast here.
                handleFolders((Folders) object);
            }

            public void handleFolders(Folders folders) {
                mFolders = folders;
                // A non-empty result calls showEmptyFooter(false) and then hands the whole list to
                // the view. An empty result takes the same showNoContent path as a failed load.
                if (!mFolders.isEmpty()) {
                    mLocalFoldersView.showEmptyFooter(false);
                    mLocalFoldersView.notifyDataAllChanged(mFolders);
                } else {
                    mLocalFoldersView.showNoContent();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                // The throwable is not examined, so every failure shows the same no-content state
                // as an empty result.
                mLocalFoldersView.showNoContent();
            }
        }));
    }

    public void actionForResult(final int resultCode, final Intent intent) {
        // The result is set before finish, because an Activity result has to be set before
        // finishing for the caller to receive it.
        mLocalFoldersView.setResult(resultCode, intent);
        mLocalFoldersView.finish();
    }
}
