/*
 * Drives the mobile sign-up screen: it requests an SMS verification code, runs a resend countdown
 * on a CountdownView, and registers the account with the entered code. After sign-up succeeds the
 * calls form a chain: uploadProfile, then (when a photo URL is set) the upload and changeProfile,
 * then loadMe and showMain. Failures in those later steps fall through to the next step, so the
 * chain ends at showMain. setView and setModel must be called before init, certify or signUp,
 * which read mView and mUser without null checks. Every request subscription is kept in one
 * CompositeSubscription, which unsubscribeAll cancels.
 */
package com.Lornetor.view.start.signup.certification;

import android.content.Context;

import cn.smssdk.SMSSDK;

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
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.ViewUtils;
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

import unnamed.CountdownView;

@EBean
public class SignUpCertifyMobilePresenter {

  @RootContext
  Context context;
  @Bean
  PhotoService photoService;
  @Bean
  UserService userService;
  @Bean
  OauthService oauthService;

  /**
   * Receives all loading, countdown, error and navigation calls; it is set through setView before
   * any other method runs.
   */
  private CountdownView mView;

  /**
   * The user and password to sign up with, supplied together by setModel; signUp reads the phone,
   * name, role, birthday and country code from this user.
   */
  private User mUser;
  private String mPassword;

  private TimeManager timeManager;
  /**
   * Holds every request subscription so unsubscribeAll can cancel them together; it is created in
   * initDependencies and is null until injection finishes.
   */
  private CompositeSubscription subscriptions;

  /**
   * Runs after the context and services are injected, because TimeManager is obtained with the
   * context.
   */
  @AfterInject
  void initDependencies() {
    timeManager = TimeManager_.getInstance_(context);
    subscriptions = new CompositeSubscription();
  }

  /**
   * In RxJava 1, a CompositeSubscription that has been unsubscribed also cancels anything added to
   * it later, so requests need a fresh one afterwards.
   */
  void unsubscribeAll() {
    subscriptions.unsubscribe();
  }

  public void setView(CountdownView view) {
    mView = view;
  }

  public void setModel(User user, String password) {
    mUser = user;
    mPassword = password;
  }

  public void init() {
    SMSSDK.initSDK(context, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
    // Clears any earlier countdown before deciding whether to request a new code or resume the
    // remaining wait.
    mView.cancelCounting();
    // When the last resend lies far enough back, a code is requested at once; otherwise the
    // countdown resumes from the time left, so reopening the screen does not send another SMS.
    if (timeManager.isResendTimestampMinutesAgo()) {
      certify();
    } else {
      mView.hideLoading();
      mView.startCounting(timeManager.getRemainTimestampForResendPincode());
    }
  }

  /**
   * Entry point for sending or resending the code; loading is shown first, and certifyMobile hides
   * it only on the branch that requests a code.
   */
  public void certify() {
    mView.showLoading();
    certifyMobile();
  }

  private void certifyMobile() {
    // Called before canGetPincode, so that check works on the state checkDateForPincode has just
    // refreshed.
    timeManager.checkDateForPincode();

    if (!timeManager.canGetPincode()) {
      mView.showErrorDialog(context.getString(R.string.alert_mobile_verification_attempt_exceeded));
    } else {
      SMSSDK.getVerificationCode(mUser.getMobile().getCountryCode(), mUser.getPhoneNumber());

      // The request count and the resend timestamp are recorded through timeManager, so later init
      // and certify calls can limit requests; the countdown starts at 60.
      timeManager.addPincodeRequestCount();
      mView.hideLoading();
      mView.startCounting(60);
      timeManager.setResendTimestampForPincode();
    }
  }

  /**
   * First step after sign-up: with an empty photo URL it goes straight to loadMe; otherwise it
   * uploads the photo for the session's user id and saves the returned file name as the profile
   * image.
   */
  public void uploadProfile() {
    if (!Validation.isNotEmpty(mUser.getUrl())) {
      loadMe();
    } else {
      // The context is passed as a WeakReference, so the upload call itself holds no strong
      // reference to it.
      subscriptions.add(RequestUtils.apply(photoService.uploadPhoto(Session.sharedManager().getUserId(), mUser.getUrl(), new WeakReference<>(context), null))
        .subscribe(new Action1<TempImage>() {
          @Override
          public void call(TempImage tempImage) {
            onUploadProfileSuccess(tempImage);
          }

          public void onUploadProfileSuccess(TempImage image) {
            // The uploaded file name, not the local URL, becomes the profile_image value.
            changeProfile(image.getFileName());
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            onUploadProfileError(throwable);
          }

          public void onUploadProfileError(Throwable throwable) {
            // RE_LOGIN sends the user to log in again, RETRY and CANCEL stay silent, and any other
            // code shows its message. Every failure still continues to loadMe, so a failed
            // upload does not block finishing sign-up.
            if (throwable instanceof RequestError) {
              RequestError error = (RequestError) throwable;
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
            loadMe();
          }
        }));
    }
  }

  /**
   * Sends a one-field update setting profile_image to the given value; success and failure both
   * continue to loadMe.
   */
  public void changeProfile(String url) {
    HashMap<String, String> hashMap = new HashMap<String, String>();
    hashMap.put("profile_image", url);

    subscriptions.add(RequestUtils.apply(userService.updateUser(hashMap))
      .subscribe(new Action1<Void>() {
        @Override
        public void call(Void aVoid) {
          onChangeProfileSuccess(aVoid);
        }

        public void onChangeProfileSuccess(Void aVoid) {
          loadMe();
        }
      }, new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
          onChangeProfileError(throwable);
        }

        public void onChangeProfileError(Throwable throwable) {
          // Same handling as the upload error: any failure still continues to loadMe.
          if (throwable instanceof RequestError) {
            RequestError error = (RequestError) throwable;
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
          loadMe();
        }
      }));
  }

  /**
   * Builds the sign-up parameters from the model and the entered code, validates them and submits
   * them; the loading screen stays up until sign-up fails or showMain runs.
   */
  public void signUp(String pincode) {
    mView.showLoadingScreen();
    SignUpParams params = null;

    // A non-empty birthday selects the overload that includes it; in both cases the phone number
    // is reduced through ViewUtils.getPureMobileNumber and the app version is sent.
    if (Validation.isNotEmpty(mUser.getBirthday())) {
      params =
        SignUpParams.getMobileSignUpParams(ViewUtils.getPureMobileNumber(mUser.getPhoneNumber()),
          mPassword,
          mUser.getName(),
          mUser.getRole(),
          mUser.getMobile().getCountryCode(context),
          pincode,
          Session.sharedManager().getCountryIso(),
          mUser.getBirthday(),
          AppUtils.appVersion(context));
    } else {
      params =
        SignUpParams.getMobileSignUpParams(ViewUtils.getPureMobileNumber(mUser.getPhoneNumber()),
          mPassword,
          mUser.getName(),
          mUser.getRole(),
          mUser.getMobile().getCountryCode(context),
          pincode,
          Session.sharedManager().getCountryIso(),
          AppUtils.appVersion(context));
    }

    // && binds tighter than ||, so this reads (birthday set and valid for birthday sign-up) or (no
    // birthday and valid for plain mobile sign-up); with an empty birthday, for example, only
    // isValidToSignUpWithMobile decides.
    if (Validation.isNotEmpty(mUser.getBirthday())
      && ValidationUtils.isValidToSignUpWithMobileAndBirthday(params)
      || !Validation.isNotEmpty(mUser.getBirthday())
      && ValidationUtils.isValidToSignUpWithMobile(params)) {

        subscriptions.add(RequestUtils.apply(oauthService.signUp(params))
          .subscribe(new Action1<Token>() {
            @Override
            public void call(Token token) {
              onSignUpSuccess(token);
            }

            // The token's user id is copied onto the local user before it is stored, and the two
            // tutorial flags are set so that exactly one of them is on.
            public void onSignUpSuccess(Token token) {
              mUser.setId(token.getUserId());
              Session.sharedManager().setToken(token);
              Session.sharedManager().setUser(mUser);
              Session.sharedManager().setTutorialForUser(!mUser.isTeacher());
              Session.sharedManager().setTutorialForTeacher(mUser.isTeacher());

              // Continues the chain; from here every outcome ends in showMain.
              uploadProfile();
            }
          }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
              onSignUpError(throwable);
            }

            // Unlike the later steps, a failure here stops the flow: the message is shown and the
            // loading screen is hidden so the user can try again.
            public void onSignUpError(Throwable throwable) {
              if (throwable instanceof RequestError) {
                RequestError error = (RequestError) throwable;
                mView.showError(error.getMessage());
              } else {
                mView.showError("local_error");
              }
              mView.hideLoadingScreen();
            }
          }));
    } else {
      // Parameters that fail validation never reach the server.
      mView.showError(context.getString(R.string.toast_page_loading_error));
      mView.hideLoadingScreen();
    }
  }

  /**
   * Fetches the current user and replaces the session's user with it, so the stored copy reflects
   * server-side changes such as a new profile image.
   */
  private void loadMe() {
    subscriptions.add(RequestUtils.apply(userService.me())
      .subscribe(new Action1<User>() {
        @Override
        public void call(User user) {
          onLoadMeSuccess(user);
        }

        public void onLoadMeSuccess(User user) {
          Session.sharedManager().setUser(user);
          showMain();
        }
      }, new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
          onLoadMeError(throwable);
        }

        public void onLoadMeError(Throwable throwable) {
          if (throwable instanceof RequestError) {
            RequestError error = (RequestError) throwable;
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
          // Even a failed fetch opens the main screen, with the session still holding the user
          // stored at sign-up.
          showMain();
        }
      }));
  }

  /**
   * Final step of every path that follows a successful sign-up: hides the loading screen, marks
   * the result OK and moves to the main screen.
   */
  public void showMain() {
    mView.hideLoadingScreen();
    mView.setResultOK();
    mView.moveToMain();
  }
}
