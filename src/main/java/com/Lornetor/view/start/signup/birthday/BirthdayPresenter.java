/*
 * Drives the last step of sign-up. prepare stores the birthday, then either hands phone users to
 * the view's permission check or signs email users up. Email sign-up is a chain in which each
 * request starts from the previous callback: oauth sign-up, an optional photo upload, a profile
 * update with the uploaded file name, fetching the current user, and finally the move to the main
 * screen. Every request is added to one CompositeSubscription, so clearSubscriptions cancels
 * whatever part of the chain is running. setView and setModel must be called before init or
 * prepare, because both dereference mView and mUser without checks.
 */
package com.Lornetor.view.start.signup.birthday;

import android.content.Context;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.model.TempImage;
import com.Lornetor.model.User;
import com.Lornetor.params.SignUpParams;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.oauth.OauthService;
import com.Lornetor.request_client.oauth.Token;
import com.Lornetor.request_client.service.PhotoService;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.utils.validator.ValidationUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.PermissionCheckView;

/**
 * The context and the three services are injected before loadBean runs, so they are ready when the
 * composite is created.
 */
@EBean
public class BirthdayPresenter {
    @RootContext
    Context context;

    @Bean
    UserService userService;

    @Bean
    PhotoService photoService;

    @Bean
    OauthService oauthService;

    /**
     * The same User object is changed in place: prepare sets its birthday, the token callback sets
     * its id, and it is then stored in the Session.
     */
    private User mUser;
    private String mPassword;

    private PermissionCheckView mView;

    /**
     * Once unsubscribed, a CompositeSubscription immediately unsubscribes anything added to it
     * later, so a fresh one is needed before new requests can run.
     */
    private CompositeSubscription subscriptions;

    @AfterInject
    public void loadBean() {
        subscriptions = new CompositeSubscription();
    }

    void clearSubscriptions() {
        subscriptions.unsubscribe();
    }

    public void setView(PermissionCheckView view) {
        this.mView = view;
    }

    public void setModel(User user, String password) {
        this.mUser = user;
        this.mPassword = password;
    }

    public User getUser() {
        return mUser;
    }

    public void init() {
        // The flag is true when the User passed to setModel already has a non-empty id.
        mView.showDefaults(Validation.isNotEmpty(mUser.getId()));
    }

    /**
     * Sets the birthday, then checks permission for phone sign-up or signs up with email.
     */
    public void prepare(String birthday) {
        mUser.setBirthday(birthday);

        // The phone number is checked first, so a user with both a phone number and an email takes
        // the permission path, and signUp is not called here.
        if (Validation.isNotEmpty(mUser.getPhoneNumber())) {
            mView.checkPermission(mUser, mPassword);
        } else if (Validation.isNotEmpty(mUser.getEmail())) {
            signUp();
        } else {
            // Reached when neither contact detail is set; the birthday has still been written to
            // mUser.
            Toast.makeText(context, R.string.toast_page_loading_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * sign up
     */
    private void signUp() {
        CLog.e("signUp");
        // The loading screen stays up until hideLoadingScreen runs on one of three exits: a failed
        // sign-up, invalid params, or showMain at the end of the chain.
        mView.showLoadingScreen();

        SignUpParams signUpParams = SignUpParams.getEmailSignUpParams(
                mUser.getEmail(), mPassword, mUser.getName(), mUser.getRole(),
                Session.sharedManager().getCountryIso(), mUser.getBirthday(), AppUtils.appVersion(context));

        // The params are checked locally first; if they fail, no request is made.
        if (ValidationUtils.isValidToSignUpWithEmailAndBirthDay(signUpParams)) {
            subscriptions.add(RequestUtils.apply(oauthService.signUp(signUpParams))
                    .subscribe(new Action1<Token>() {
                        @Override
                        public void call(Token t) {
                            onTokenReceived(t);
                        }

                        private void onTokenReceived(Token token) {
                            // The id must be set before uploadProfile, which passes mUser.getId()
                            // to the photo upload.
                            mUser.setId(token.getUserId());

                            Session.sharedManager().setToken(token);
                            Session.sharedManager().setUser(mUser);

                            // The two flags are always opposites: a teacher gets the teacher
                            // tutorial, and anyone else gets the user tutorial.
                            Session.sharedManager().setTutorialForUser(!mUser.isTeacher());
                            Session.sharedManager().setTutorialForTeacher(mUser.isTeacher());

                            uploadProfile();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            onSignUpError(e);
                        }
                        private void onSignUpError(Throwable e) {
                            if (e instanceof RequestError) {
                                RequestError error = (RequestError) e;
                                // Sign-up failures end the flow here: the error is shown, the
                                // loading screen is hidden, and no later step runs.
                                mView.showError(error.getMessage());
                            } else {
                                mView.showError("local_error");
                            }
                            mView.hideLoadingScreen();
                        }
                    }));
        } else {
            mView.showError(context.getString(R.string.toast_page_loading_error));
            mView.hideLoadingScreen();
        }
    }

    public void uploadProfile() {
        // With no photo URL, the upload and profile update are skipped and the user data is
        // fetched directly.
        if (!Validation.isNotEmpty(mUser.getUrl())) {
            getUserData();
        } else {
            subscriptions.add(RequestUtils.apply(photoService.uploadPhoto(
                    mUser.getId(), mUser.getUrl(), new WeakReference<>(context), null))
                    .subscribe(new Action1<TempImage>() {
                        @Override
                        public void call(TempImage tempImage) {
                            onImageUploaded(tempImage);
                        }

                        private void onImageUploaded(TempImage tempImage) {
                            changeProfile(tempImage.getFileName());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onUploadError(throwable);
                        }

                        private void onUploadError(Throwable e) {
                            if (e instanceof RequestError) {
                                RequestError error = (RequestError) e;

                                // RE_LOGIN asks the view to log in again, RETRY and CANCEL show
                                // nothing, and any other code shows the server message. In every
                                // case the chain still goes on to getUserData, so a failed photo
                                // never stops the user from reaching the main screen.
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
                                getUserData();
                            } else {
                                mView.showError("local_error");
                                getUserData();
                            }
                        }
                    }));
        }
    }

    private void changeProfile(String profileImage) {
        HashMap<String, String> modifyParams = new HashMap<>();
        // Only the profile_image key is sent, and it carries the file name returned by the upload.
        modifyParams.put("profile_image", profileImage);

        subscriptions.add(RequestUtils.apply(userService.updateUser(modifyParams))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onProfileChanged(aVoid);
                    }

                    private void onProfileChanged(Void aVoid) {
                        getUserData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onChangeProfileError(throwable);
                    }

                    private void onChangeProfileError(Throwable e) {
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
                            // As with the upload, a failed update still continues to fetching the
                            // user.
                            getUserData();
                        } else {
                            mView.showError("local_error");
                            getUserData();
                        }
                    }
                }));
    }

    private void getUserData() {
        subscriptions.add(RequestUtils.apply(userService.me())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        onUserLoaded(user);
                    }
                    private void onUserLoaded(User user) {
                        // The user returned by the server replaces, in the Session, the mUser
                        // stored when the token arrived.
                        Session.sharedManager().setUser(user);
                        showMain();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onUserDataError(throwable);
                    }

                    private void onUserDataError(Throwable e) {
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
                            mView.showError("local_error");
                        }

                        // showMain also runs on failure, so once sign-up has succeeded the chain
                        // always ends on the main screen; the Session then keeps the mUser stored
                        // at token time.
                        showMain();
                    }
                }));
    }

    private void showMain() {
        // The loading screen is removed first, then the success result is set before navigating.
        mView.hideLoadingScreen();
        mView.setResultOK();
        mView.moveToMain();
    }
}
