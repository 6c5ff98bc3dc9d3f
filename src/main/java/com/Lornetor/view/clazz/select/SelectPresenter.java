/*
 * Loads the classes the user may pick and pushes them to a SelectView. refresh(false) reuses the
 * manager's list when all classes are already loaded; otherwise, or when isRefresh is true, it
 * requests them from ClassService. Both paths show the empty footer, hand the list to the view and
 * call goBack when it is empty. loadBean must run before use, and setView before init or refresh.
 */
package com.Lornetor.view.clazz.select;

import android.content.Context;

import com.Lornetor.manager.MyClassesManager;
import com.Lornetor.model_list.Classes;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class SelectPresenter {

    @RootContext protected Context context;
    @Bean protected ClassService classService;
    @Bean protected MyClassesManager myClassesManager;

    /**
     * Collects request subscriptions so unsubscribe can cancel them; in RxJava 1, anything added
     * after unsubscribe is unsubscribed immediately.
     */
    protected CompositeSubscription subscriptions;
    protected SelectView mView;
    /**
     * The cache path refills this object in place, while the network path replaces it with the
     * response.
     */
    protected Classes mClasses;

    @AfterInject
    protected void loadBean(){
        mClasses = new Classes();
        subscriptions = new CompositeSubscription();
    }

    public void setView(SelectView view){
        mView = view;
    }

    public void unsubscribe(){
        subscriptions.unsubscribe();
    }

    /**
     * The loading footer is shown here and again at the start of refresh.
     */
    public void init() {
        mView.showLoadingFooter();
        refresh(false);
    }

    public void refresh(boolean isRefresh) {
        mView.showLoadingFooter();

        // With isRefresh true the cache is bypassed, even when fully loaded.
        if (!isRefresh && myClassesManager.isLoadedAllClasses()) {
            mClasses.clear();
            mClasses.addAll(myClassesManager.getClassesForSelection());

            mView.showEmptyFooter(false);

            // notify to view
            mView.notifyDataAllChanged(mClasses);

            // no class, finish current activity.
            if (mClasses.isEmpty()) {
                mView.goBack();
            }

        } else {
            // Kept in the composite so unsubscribe can drop a request that is still pending.
            subscriptions.add(
                RequestUtils.apply(classService.getSelectClasses())
                    .subscribe(
                        new Action1<Classes>() {
                            @Override
                            public void call(Classes classes) {
                                onClassesLoaded(classes);
                            }

                            public void onClassesLoaded(Classes classes) {
                                mClasses = classes;
                                mView.showEmptyFooter(false);

                                // notify to view
                                mView.notifyDataAllChanged(mClasses);

                                // no class, finish current activity.
                                if (mClasses.isEmpty()) {
                                    mView.goBack();
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                onLoadFailed(e);
                            }

                            public void onLoadFailed(Throwable e) {
                                // RE_LOGIN asks the view to log in again, RETRY and CANCEL stay
                                // silent, any other code shows its message, and a non-RequestError
                                // shows "local_error".
                                if (e instanceof RequestError) {
                                    RequestError error = (RequestError) e;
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
                                    // local error!!!
                                    mView.showError("local_error");
                                }

                                // Every failure path ends with the no-content footer, including
                                // after relogin.
                                mView.showNoContent();
                            }
                        }
                    )
            );
        }
    }
}
