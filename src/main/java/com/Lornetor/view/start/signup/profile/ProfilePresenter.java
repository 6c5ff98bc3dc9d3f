/*
 * Drives the last step of profile entry and the email sign-up chain that follows. prepare saves
 * the entered name, then sends the view to the birthday step or a permission check, starts
 * sign-up, or shows an error. Sign-up runs signUp, then uploadProfile when an image path is set,
 * then changeProfile, then loadMe, then showMain; failures in upload, profile change or loadMe
 * still continue down the chain, while a signUp failure stops it. Every request subscription goes
 * into one CompositeSubscription that clearSubscriptions cancels. setModel and setView must be
 * called before prepare, since mUser and mView are used without null checks.
 */
package com.Lornetor.view.start.signup.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.manager.TimeManager;
import com.Lornetor.manager.TimeManager_;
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
import com.Lornetor.utils.FileUtils;
import com.Lornetor.utils.ImageUtils;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.cache.CountryCache;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.utils.validator.ValidationUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Random;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.BirthdayHeaderView;

@EBean
public class ProfilePresenter {

    /**
     * Receives navigation, errors and loading state; every callback below calls it directly, so it
     * must be set before any request starts.
     */
    private BirthdayHeaderView mView;
    private User mUser;
    private String mPassword;

    @RootContext Context context;

    public void setView(BirthdayHeaderView view) {
        mView = view;
    }

    @Bean UserService userService;
    @Bean OauthService oauthService;
    @Bean PhotoService photoService;

    /**
     * Created in initialize; once unsubscribed, an RxJava CompositeSubscription cancels anything
     * added to it later, so a new one is needed before requests can run again.
     */
    private CompositeSubscription subscriptions;

    private TimeManager timeManager;


    @AfterInject
    void initialize() {
        // Each initialize also resets the pincode resend timestamp, so creating or rebinding a
        // presenter restarts that timer.
        timeManager = TimeManager_.getInstance_(context);
        timeManager.resetResendTimestampForPincode();
        subscriptions = new CompositeSubscription();
    }

    void clearSubscriptions() {
        subscriptions.unsubscribe();
    }

    public void setModel(User user, String password) {
        mPassword = password;
        mUser = user;
    }

    public User getUser() {
        return mUser;
    }

    public void prepare(String name) {
        // Newlines become spaces so the name is stored on one line, e.g. "Ann\nLee" becomes "Ann
        // Lee".
        name = name.replace("\n", " ");
        mUser.setName(name);
        // A phone number takes precedence: a user with both phone and email follows this branch.
        // US students go to the birthday step in either branch; other phone users go to the
        // permission check, and other email-only users sign up at once.
        if (Validation.isNotEmpty(mUser.getPhoneNumber())) {
            if (CountryCache.get().isUS() && mUser.isStudent()) {
                mView.moveToBirthday(mUser, mPassword);
            } else {
                mView.checkPermission(mUser, mPassword);
            }
        } else if (Validation.isNotEmpty(mUser.getEmail())) {
            if (CountryCache.get().isUS() && mUser.isStudent()) {
                mView.moveToBirthday(mUser, mPassword);
            } else {
                signUp();
            }
        } else {
            // With neither phone nor email nothing is sent and the user stays on the screen.
            Toast.makeText(context, R.string.toast_page_loading_error, Toast.LENGTH_SHORT).show();
        }
    }

    public void setProfile(String path) {
        // uploadProfile later sends whatever path the url holds, so this choice replaces any
        // default image.
        mUser.setUrl(path);
        mView.reloadHeader(mUser);
    }


    void resetDefaultProfile() {
        // A new default asset is chosen and copied to profile.png in the cache; the url points to
        // that copy, while the header shows the bitmap decoded straight from the asset.
        setRandomDefaultProfilePath();
        mUser.setUrl(getDefaultProfileFilePath());
        mView.reloadHeader(getDefaultProfile());
    }

    public void uploadProfile() {
        // Without a profile image, just load the current user
        if (Validation.isNotEmpty(mUser.getUrl())) {
            // The session user id used here is set by onSignedUp before it calls this method.
            Observable<TempImage> observable = photoService.uploadPhoto(Session.sharedManager().getUserId(), mUser.getUrl(), new WeakReference<>(context), null);
            subscriptions.add(
                    RequestUtils.apply(observable).subscribe(new Action1<TempImage>() {
                        @Override
                        public void call(TempImage image) {
                            onUploaded(image);
                        }

                        void onUploaded(TempImage image) {
                            // The cached profile.png copy is deleted after a successful upload,
                            // whichever path the url held.
                            deleteDefaultProfileFile();
                            changeProfile(image.getFileName());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onUploadFailed(throwable);
                        }

                        void onUploadFailed(Throwable throwable) {
                            // RE_LOGIN sends the user to log in again, CANCEL and RETRY show
                            // nothing, other codes show the server message, and any other
                            // throwable shows "local_error"; loadMe follows in every case, so
                            // sign-up finishes without the photo.
                            if (throwable instanceof RequestError) {
                                RequestError requestError = (RequestError) throwable;
                                switch (requestError.getCode()) {
                                    case RE_LOGIN:
                                        mView.relogin();
                                        break;
                                    case CANCEL:
                                    case RETRY:
                                        break;
                                    default:
                                        mView.showError(requestError.getMessage());
                                        break;
                                }
                            } else {
                                mView.showError("local_error");
                            }
                            loadMe();

                        }
                    })
            );
        } else {
            loadMe();
        }


    }

    /**
     * profile_image is set to the uploaded file name. Success and every failure continue to
     * loadMe.
     */
    public void changeProfile(String name) {
        HashMap<String, String> params = new HashMap<>();
        // Only profile_image is sent; other fields of the user are left as they are on the server.
        params.put("profile_image", name);
        Observable<Void> observable = userService.updateUser(params);
        subscriptions.add(
                RequestUtils.apply(observable).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void user) {
                        onChanged(user);
                    }

                    void onChanged(Void user) {
                        loadMe();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onChangeFailed(throwable);
                    }

                    void onChangeFailed(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError requestError = (RequestError) throwable;
                            switch (requestError.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;
                                case CANCEL:
                                case RETRY:
                                    break;
                                default:
                                    mView.showError(requestError.getMessage());
                                    break;
                            }
                        } else {
                            mView.showError("local_error");
                        }
                        loadMe();

                    }
                })
        );
    }

    public void signUp() {
        // The loading screen stays up through the whole chain until showMain or a failure hides
        // it.
        mView.showLoadingScreen();
        SignUpParams signUpParams = SignUpParams.getEmailSignUpParams(mUser.getEmail(), mPassword, mUser.getName(), mUser.getRole(), Session.sharedManager().getCountryIso(), AppUtils.appVersion(context));
        // Invalid parameters hide the loading screen and show an error without sending anything.
        if (!ValidationUtils.isValidToSignUpWithEmail(signUpParams)) {
            mView.showError(context.getString(R.string.toast_page_loading_error));
            mView.hideLoadingScreen();
            return;
        }
        Observable<Token> observable = oauthService.signUp(signUpParams);
        subscriptions.add(
                RequestUtils.apply(observable).subscribe(new Action1<Token>() {
                            @Override
                            public void call(Token token) {
                                onSignedUp(token);
                            }

                            void onSignedUp(Token token) {
                                // The server-assigned id is copied onto the local user before it
                                // is stored in the session. The two tutorial flags are
                                // complementary: a teacher gets only the teacher tutorial,
                                // everyone else only the user tutorial.
                                mUser.setId(token.getUserId());
                                Session.sharedManager().setToken(token);
                                Session.sharedManager().setUser(mUser);
                                Session.sharedManager().setTutorialForUser(!mUser.isTeacher());
                                Session.sharedManager().setTutorialForTeacher(mUser.isTeacher());
                                uploadProfile();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onSignUpFailed(throwable);
                            }

                            void onSignUpFailed(Throwable throwable) {
                                // Unlike the later steps, a sign-up failure ends the chain:
                                // RE_LOGIN gets no special handling, the error is shown and the
                                // user stays on the screen.
                                if (throwable instanceof RequestError) {
                                    RequestError requestError = (RequestError) throwable;
                                    mView.showError(requestError.getMessage());
                                } else {
                                    mView.showError("local_error");
                                }
                                mView.hideLoadingScreen();
                            }

                        }
                )
        );
    }


    private void loadMe() {

        Observable<User> observable = userService.me();
        subscriptions.add(
                RequestUtils.apply(observable).subscribe(new Action1<User>() {
                            @Override
                            public void call(User user) {
                                onMeLoaded(user);
                            }

                            void onMeLoaded(User user) {
                                // The server's copy replaces the user stored by onSignedUp, so it
                                // includes the profile image name set by changeProfile.
                                Session.sharedManager().setUser(user);
                                showMain();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onMeFailed(throwable);
                            }

                            void onMeFailed(Throwable throwable) {
                                if (throwable instanceof RequestError) {
                                    RequestError requestError = (RequestError) throwable;
                                    switch (requestError.getCode()) {
                                        case RE_LOGIN:
                                            mView.relogin();
                                            break;
                                        case CANCEL:
                                        case RETRY:
                                            break;
                                        default:
                                            mView.showError(requestError.getMessage());
                                            break;
                                    }
                                } else {
                                    mView.showError("local_error");
                                }
                                // The account already exists at this point, so the user still
                                // moves to main, with the session holding the user stored by
                                // onSignedUp.
                                showMain();
                            }
                        }
                )
        );
    }

    /**
     * Ends every sign-up path that got a token: hides loading, marks the result OK and moves to
     * the main screen.
     */
    private void showMain() {
        mView.hideLoadingScreen();
        mView.setResultOK();
        mView.moveToMain();
    }


    // Default profile

    private String mDefaultProfilePath;
    /**
     * Reloaded from the profile_user assets on every reset.
     */
    private String[] mDefaultProfilePaths;
    private final Random mRandom = new Random();

    private void setRandomDefaultProfilePath() {
        mDefaultProfilePaths = FileUtils.getPathFromAssets(context,"profile_user");
        setRandomPath();
    }

    private void setRandomPath() {
        // This draws until the index differs from the previous path. One generator is shared
        // across draws.
        int selectedIndex = mRandom.nextInt(mDefaultProfilePaths.length);
        // Example: with paths a, b, c and previous b, drawing index 1 draws again while 0 picks a;
        // with one path or no previous path the first draw is kept.
        if (mDefaultProfilePaths.length > 1 && mDefaultProfilePath != null && mDefaultProfilePath.equals(mDefaultProfilePaths[selectedIndex])) {
            setRandomPath();
        } else {
            mDefaultProfilePath = mDefaultProfilePaths[selectedIndex];
        }
    }

    private Bitmap getDefaultProfile() {
        return ImageUtils.getBitmapFromAssets(context, mDefaultProfilePath);
    }

    private String getDefaultProfileFilePath() {
        // The copy always goes to profile.png in the cache, so each reset overwrites the last copy
        // and deleteDefaultProfileFile removes the same file.
        return FileUtils.createTempFileFromAssets(context, mDefaultProfilePath, StorageUtils.getCacheDirectory(context) + "/" + "profile.png");
    }

    private void deleteDefaultProfileFile() {
        FileUtils.deleteFile(new File(StorageUtils.getCacheDirectory(context), "profile.png"));
    }

}
