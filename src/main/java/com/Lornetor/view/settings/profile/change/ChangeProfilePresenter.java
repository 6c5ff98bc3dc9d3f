/*
 * Runs a profile photo change as a chain of three requests held in one CompositeSubscription:
 * upload, profile update, then a fresh fetch of the user. Each step starts only from the previous
 * step's success callback, and every failure goes to handleError, which chooses between relogin,
 * silence and an error message. setView must be called before uploadProfile, since the callbacks
 * reach the view, and release unsubscribes whatever is still running.
 */
package com.Lornetor.view.settings.profile.change;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.model.Photo;
import com.Lornetor.model.TempImage;
import com.Lornetor.model.User;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.PhotoService;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.RequestUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.ResultView;

/**
 * Changing the own profile photo is two requests, as for a class: upload the photo, then set the
 * user's profile_image to the uploaded file name. The new photo is then broadcast as a user update.
 */
@EBean
public class ChangeProfilePresenter {
    @RootContext
    Context context;

    @Bean
    UserService userService;
    @Bean
    PhotoService photoService;

    private ResultView mView;
    /**
     * Created after injection; all three requests are added to it, so one release cancels the
     * whole chain.
     */
    private CompositeSubscription subscriptions;

    @AfterInject
    void initSubscriptions() {
        subscriptions = new CompositeSubscription();
    }

    /**
     * Must be set before any request finishes, because the callbacks call mView directly.
     */
    void setView(ResultView view) {
        mView = view;
    }

    void release() {
        // In RxJava 1 an unsubscribed CompositeSubscription also unsubscribes anything added to it
        // later, so after this call the instance cannot start new requests until it is rebound.
        subscriptions.unsubscribe();
    }

    public void uploadProfile(Photo photo) {
        // The upload receives the context only through a weak reference.
        WeakReference<Context> weakContext = new WeakReference<>(context);
        subscriptions.add(RequestUtils
                .apply(photoService.uploadProfile(Session.sharedManager().getUserId(), photo.getUrl(), weakContext))
                .subscribe(new Action1<TempImage>() {
                    @Override
                    public void call(TempImage data) {
                        // The server's file name for the upload, not the local url, becomes the
                        // new profile image.
                        changeProfile(data.getFileName());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }
                }));
    }

    private void changeProfile(String fileName) {
        HashMap<String, String> params = new HashMap<>();
        // The update request carries this single field.
        params.put("profile_image", fileName);

        subscriptions.add(RequestUtils
                .apply(userService.updateUser(params))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        loadMe();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }
                }));
    }

    /**
     * The session user takes the server copy, which carries the new photo's urls.
     */
    private void loadMe() {
        subscriptions.add(RequestUtils
                .apply(userService.me())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        Session.sharedManager().setUser(user);
                        updateUserGlobally();

                        // The result is set before finish so the caller receives it.
                        mView.setResultRefresh();
                        mView.finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }
                }));
    }

    private void handleError(Throwable error) {
        // The RequestError code decides the outcome: RE_LOGIN asks for a new login, RETRY and
        // CANCEL show nothing, and any other code shows its message.
        if (error instanceof RequestError) {
            RequestError e = (RequestError) error;
            switch (e.getCode()) {
                case RE_LOGIN:
                    mView.relogin();
                    break;
                case RETRY:
                case CANCEL:
                    break;
                default:
                    mView.showError(e.getMessage());
                    break;
            }
        } else {
            // Throwables that are not RequestError show a fixed key instead of their own message.
            mView.showError("local_error");
        }
    }

    private void updateUserGlobally() {
        // The extras mark the broadcast as an update of the current user, sent to whatever
        // receivers listen for this action.
        Intent intent = new Intent("com.classtong.observe.user_update_receiver");
        intent.putExtra("update", 1);
        intent.putExtra("me", true);
        context.sendBroadcast(intent);
    }
}
