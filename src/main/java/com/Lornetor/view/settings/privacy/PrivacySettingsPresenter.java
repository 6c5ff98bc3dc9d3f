/*
 * Loads the user's privacy settings through UserService and pushes them to a PrivacySettingsView,
 * then applies single-setting changes optimistically and rolls the list back if the server call
 * fails. setView must run before init, refresh or changeSetting, because each of them dereferences
 * mView. The cached list mSettings is shared state: refresh replaces it, changeSetting edits it in
 * place, and both error paths read it. Every request subscription goes into one
 * CompositeSubscription, so releaseSubscriptions cancels all pending calls at once.
 */
package com.Lornetor.view.settings.privacy;

import android.content.Context;

import com.Lornetor.model.UserPrivacySetting;
import com.Lornetor.model_list.UserPrivacySettings;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class PrivacySettingsPresenter
{
    @RootContext
    Context context;

    @Bean
    UserService userService;

    /**
     * Last list received from the server; starts empty so the size checks work before the first
     * response.
     */
    private UserPrivacySettings mSettings;
    /**
     * Holds every pending request. With RxJava's CompositeSubscription, anything added after
     * unsubscribe is unsubscribed at once, so initState must create a fresh holder after a
     * release.
     */
    private CompositeSubscription subscriptions;
    private PrivacySettingsView mView;

    /**
     * Runs after injection and creates the list and holder that every other method expects to be
     * non-null.
     */
    @AfterInject
    void initState()
    {
        mSettings = new UserPrivacySettings();
        subscriptions = new CompositeSubscription();
    }

    /**
     * Stops pending callbacks from reaching the view; rebind calls it before recreating state.
     */
    void releaseSubscriptions()
    {
        subscriptions.unsubscribe();
    }

    public void setView(PrivacySettingsView mView)
    {
        this.mView = mView;
    }

    /**
     * The loading footer stays until the success or error callback of refresh replaces it.
     */
    public void init()
    {
        mView.showLoadingFooter();

        refresh();
    }

    /**
     * Each call adds another subscription, so overlapping refreshes can all complete and the last
     * success decides mSettings.
     */
    public void refresh()
    {
        subscriptions.add(
                RequestUtils.apply(userService.loadPrivacySettings())
                             .subscribe( new Action1 <UserPrivacySettings>()
                                        {
                                            public void call(UserPrivacySettings settings)
                                            {
                                                mSettings = settings;

                                                // An empty response shows the no-content state
                                                // instead of a footer under an empty list.
                                                if (mSettings.size() == 0)
                                                {
                                                    mView.showNoContent();
                                                }
                                                else
                                                {
                                                    mView.showEmptyFooter(true);
                                                    mView.notifyDataAllChanged( mSettings );
                                                }
                                            }
                                        }
                            , new Action1 <Throwable>()
                            {
                                public void call( Throwable error )
                                {
                                    // A RequestError's code picks the reaction; any other
                                    // throwable is reported with the fixed key local_error.
                                    if (error instanceof RequestError)
                                    {
                                        RequestError requestError = (RequestError) error;

                                        switch (requestError.getCode())
                                        {
                                            // RE_LOGIN sends the user back to login, RETRY and
                                            // CANCEL show nothing, and every other code shows the
                                            // server message.
                                            case RE_LOGIN:
                                                mView.relogin();
                                                break;
                                            case RETRY:
                                            case CANCEL:
                                                break;
                                            default:
                                                mView.showError( requestError.getMessage() );
                                        }
                                    }
                                    else
                                    {
                                        mView.showError( "local_error" );
                                    }

                                    // The footer state comes from the cached list, so a failed
                                    // refresh after an earlier success keeps the old items and
                                    // their footer.
                                    if (mSettings.size() == 0)
                                        mView.showNoContent();
                                    else
                                        mView.showEmptyFooter(true);
                                }
                            })
                    );
    }

    /**
     * Optimistic update: the view shows the new value before the server answers, and the old entry
     * is kept for rollback. indexOf finds the slot through the list's equality check, so the new
     * setting has to compare equal to the entry it replaces.
     */
    void changeSetting(UserPrivacySetting setting)
    {
        final UserPrivacySetting previous = mSettings.get( mSettings.indexOf(setting) );
        mSettings.set(mSettings.indexOf(setting), setting);
        mView.notifyDataAllChanged( mSettings );

        // Only the category and value of the changed setting are sent.
        subscriptions.add(
                RequestUtils.apply(userService.changePrivacySettingsInSettings(setting.getCategory(), setting.getVal()))
                            .subscribe(new Action1<Void>()
                                        {
                                            public void call(Void ignore)
                                            {
                                                // TODO : 수정 성공했을 때...

                                            }
                                        }
                                      , new Action1<Throwable>()
                                        {
                                            public void call(Throwable error)
                                            {
                                                if (error instanceof RequestError)
                                                {
                                                    RequestError requestError = (RequestError) error;

                                                    switch (requestError.getCode())
                                                    {
                                                        case RE_LOGIN:
                                                            mView.relogin();
                                                            break;
                                                        case RETRY:
                                                        case CANCEL:
                                                            break;
                                                        default:
                                                            mView.showError( requestError.getMessage() );
                                                    }
                                                } else {
                                                    mView.showError( "local_error" );
                                                }

                                                // On any failure, including RETRY and CANCEL, the
                                                // saved entry goes back into its slot and the view
                                                // is redrawn. This undoes the optimistic change.
                                                mSettings.set(mSettings.indexOf(previous), previous);
                                                mView.notifyDataAllChanged(mSettings);
                                            }
                                        })
                );
    }
}
