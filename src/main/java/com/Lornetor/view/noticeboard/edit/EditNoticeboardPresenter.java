/*
 * Drives the edit-noticeboard screen: it loads the owning class's privacy settings and sends
 * noticeboard changes, reporting results to a NoticeboardPrivacyView. setView and setModel must be
 * called before loadPrivacy or modifyNoticeboard, because both read mView and the owner of
 * mNoticeboard. Every request goes into one CompositeSubscription, so unsubscribeAll cancels any
 * still in flight. loadPrivacy and applyTokenAgain form a bounded loop through mTokenReapplied: an
 * invalid privacy result triggers a single token reapply and a reload, and a second invalid result
 * ends in an error.
 */
package com.Lornetor.view.noticeboard.edit;

import android.content.Context;

import com.Lornetor.model.Clazz;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.oauth.OauthService;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.request_client.service.NoticeboardService;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.model.PrivacyUtils;

import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.NoticeboardPrivacyView;

@EBean
public class EditNoticeboardPresenter {
    /**
     * These fields are filled by injection, or by the subclass's init_, before loadBean runs.
     */
    @RootContext
    Context context;
    @Bean
    ClassService classService;
    @Bean
    NoticeboardService noticeboardService;
    @Bean
    OauthService oauthService;

    private NoticeboardPrivacyView mView;
    private Noticeboard mNoticeboard;
    /**
     * True only while the single reapply-and-reload attempt is in progress. Each path that ends
     * the loading resets it, so a later loadPrivacy can retry once again.
     */
    private boolean mTokenReapplied;

    private CompositeSubscription subscriptions;

    /**
     * Must run before any request is added. In RxJava 1, a CompositeSubscription that has been
     * unsubscribed immediately unsubscribes anything added to it later.
     */
    @AfterInject
    public void loadBean() {
        subscriptions = new CompositeSubscription();
    }

    void unsubscribeAll() {
        subscriptions.unsubscribe();
    }

    public void setView(NoticeboardPrivacyView view) {
        this.mView = view;
    }

    public void setModel(Noticeboard noticeboard) {
        this.mNoticeboard = noticeboard;
    }

    public Noticeboard getNoticeboard() {
        return mNoticeboard;
    }

    /**
     * The change is sent with the noticeboard id and the owner's id and type. The caller's params,
     * for example from the content view's toParams, form the request body.
     */
    void modifyNoticeboard(HashMap<String, String> params) {
        subscriptions.add(RequestUtils.apply(noticeboardService.modifyNoticeboard(
                mNoticeboard.getId(),
                params,
                mNoticeboard.getOwner().getId(),
                mNoticeboard.getOwner().getType()))
                .subscribe(new Action1<Noticeboard>() {
                    @Override
                    public void call(Noticeboard noticeboard) {
                        onModifySuccess(noticeboard);
                    }

                    public void onModifySuccess(Noticeboard result) {
                        // The server's copy replaces the local model, so later privacy loads and
                        // edits use the updated noticeboard.
                        mNoticeboard = result;

                        mView.setResultPut(mNoticeboard);
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable err) {
                        onModifyError(err);
                    }

                    public void onModifyError(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError requestError = (RequestError) throwable;

                            switch (requestError.getCode()) {
                                // Here a relogin happens without a message, unlike the privacy
                                // paths, which call reloginWithMessage.
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;

                                // RETRY and CANCEL are left silent on purpose. Any other code
                                // shows the server's message, and non-request errors show the
                                // fixed "local_error" key.
                                case RETRY:
                                case CANCEL:
                                    break;
                                default:
                                    mView.showError(requestError.getMessage());
                                    break;
                            }
                        } else {
                            mView.showError("local_error");
                        }
                    }
                }));
    }

    /**
     * The loading indicator is turned on here. Every outcome turns it off except a first invalid
     * privacy result, which hands off to applyTokenAgain and keeps the indicator on.
     */
    public void loadPrivacy() {
        mView.showPrivacyLoading();

        subscriptions.add(RequestUtils.apply(classService.getClassPrivacyForNoticeboard(mNoticeboard.getOwner().getId())).subscribe(new Action1<Object[]>() {
            @Override
            public void call(Object[] pair) {
                onPrivacyLoaded(pair);
            }

            public void onPrivacyLoaded(Object[] pair) {
                // pair[0] is read as a Clazz and pair[1] as a Boolean open-class flag. If the
                // privacy is invalid, the token is reapplied once instead of showing anything.
                if (PrivacyUtils.isValid(((Clazz) pair[0]).getPrivacy())) {
                    // A Clazz is built from the owner and given the fetched privacy, default
                    // privacy and open-class flag. The flag is also copied onto mNoticeboard so it
                    // travels with the model.
                    Clazz clazz = Clazz.convert(mNoticeboard.getOwner());
                    clazz.setPrivacy(((Clazz) pair[0]).getPrivacy());
                    clazz.setDefaultPrivacy(((Clazz) pair[0]).getDefaultPrivacy());
                    clazz.setOpenClass((Boolean) pair[1]);
                    mNoticeboard.setOpenClass(clazz.isOpenClass());
                    mTokenReapplied = false;
                    mView.stopPrivacyLoading();

                    mView.showPrivacy(clazz);
                } else if (!mTokenReapplied) {
                    mTokenReapplied = true;
                    applyTokenAgain();
                } else {
                    mTokenReapplied = false;
                    mView.stopPrivacyLoading();
                    mView.showError("local_error");
                }
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onPrivacyError(throwable);
            }

            // Unlike a successful load, this error path shows the error before it stops the
            // loading indicator and clears the reapply flag.
            public void onPrivacyError(Throwable err) {
                if (err instanceof RequestError) {
                    RequestError requestError = (RequestError) err;

                    switch (requestError.getCode()) {
                        case RE_LOGIN:
                            mView.reloginWithMessage();
                            break;

                        case RETRY:
                        case CANCEL:
                            break;
                        default:
                            mView.showError(requestError.getMessage());
                            break;
                    }
                } else {
                    mView.showError("local_error");
                }

                mTokenReapplied = false;
                mView.stopPrivacyLoading();
            }
        }));
    }

    /**
     * Each successful reapply calls loadPrivacy again. If the privacy is still invalid, that call
     * stops loading and shows an error instead of coming back here.
     */
    private void applyTokenAgain() {
        // Void success carries no data, so a successful reapply simply restarts loadPrivacy while
        // mTokenReapplied is still true.
        subscriptions.add(RequestUtils.apply(oauthService.applyTokenAgain()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onTokenApplied(aVoid);
            }

            public void onTokenApplied(Void v) {
                loadPrivacy();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onTokenError(throwable);
            }

            public void onTokenError(Throwable err) {
                // Any RequestError here means the user must log in again, whatever its code.
                if (err instanceof RequestError)
                    mView.reloginWithMessage();
                else
                    mView.showError("local_error");

                mTokenReapplied = false;

                mView.stopPrivacyLoading();
            }
        }));
    }
}
