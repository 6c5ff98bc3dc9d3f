/*
 * Drives the account settings screen: it keeps a working copy of the session user, turns it into a
 * settings list for the view, and runs the server requests behind email changes, profile reload
 * and account removal. setView must be called before init, refresh or any request callback,
 * because each of them uses mView without a check. Every request subscription goes into one
 * CompositeSubscription, so unsubscribe cancels all pending callbacks at once. Account removal
 * runs as a chain: confirmPassword checks the password, then deactivateAccount runs, then
 * removeToken clears the session and sends the view to the main screen.
 */
package com.Lornetor.view.settings.account;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.model_list.UserAccountSettings;
import com.Lornetor.mqtt.MqttServiceDelegate;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.oauth.OauthService;
import com.Lornetor.request_client.service.SessionService;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.RequestUtils;

import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.AccountSettingsView;

@EBean
public class AccountSettingsPresenter {
  @RootContext
  Context                context;

  @Bean
  UserService            userService;

  @Bean
  SessionService         sessionService;

  @Bean
  OauthService           oauthService;

  private AccountSettingsView      mView;

  /**
   * Working copy that refresh renders; updateEmail edits it before the server confirms, and loadMe
   * replaces it with the fetched user.
   */
  private User mUser;

  /**
   * In RxJava 1 a CompositeSubscription that has been unsubscribed also unsubscribes anything
   * added to it later, so requests started after unsubscribe deliver no callbacks.
   */
  private CompositeSubscription subscriptions;

  @AfterInject
  void initialize() {
    // Read from the session once at injection time.
    mUser = Session.sharedManager().getUser();
    subscriptions = new CompositeSubscription();
  }

  public void unsubscribe() {
    subscriptions.unsubscribe();
  }

  public void setView(AccountSettingsView view) {
    this.mView = view;
  }

  /**
   * If the session needs more user info, the user is fetched first; loadMe refreshes on both
   * success and failure, so the list is drawn once that request ends.
   */
  public void init() {
    if (Session.sharedManager().needMoreInfo()) {
      loadMe();
    } else {
      refresh();
    }
  }

  /**
   * Rebuilds the whole list from mUser on every call rather than updating a single row.
   */
  public void refresh() {
    mView.notifyDataAllChanged(UserAccountSettings.from(context, mUser));
    mView.showEmptyFooter();
  }

  /**
   * Optimistic update: the new email is shown at once and the server is asked afterwards, and
   * originalEmail is kept so any failure can restore the old value.
   */
  void updateEmail(String email) {
    final String originalEmail = mUser.getEmail();
    mUser.setEmail(email);
    refresh();

    HashMap<String, String> param = new HashMap<>();
    param.put("email", email);

    subscriptions.add(RequestUtils.apply(userService.updateUser(param)).subscribe(new Action1<Void>() {

      @Override
      public void call(Void aVoid) {
        handleSuccess(aVoid);
      }

      public void handleSuccess(Void response) {
        // The session user is replaced and the change is broadcast only after the server accepts
        // the email.
        Session.sharedManager().setUser(mUser);
        updateUserGlobally();
      }
    }, new Action1<Throwable>() {

      @Override
      public void call(Throwable error) {
        handleError(error);
      }

      public void handleError(Throwable error) {
        if (error instanceof RequestError) {
          RequestError requestError = (RequestError) error;
          // RETRY and CANCEL show no message, but every RequestError code, RE_LOGIN included,
          // still reverts the email below.
          switch (requestError.getCode()) {
            case RE_LOGIN:
              mView.relogin();
              break;

            case RETRY:
              break;

            case CANCEL:
              break;

            default:
              mView.showError(requestError.getMessage());
              break;
          }
          mUser.setEmail(originalEmail);
          refresh();
        } else {
          mView.showError("local_error");
          mUser.setEmail(originalEmail);
          refresh();
        }
      }
    }));
  }

  /**
   * Changes the phone number only locally and in the session, with no request and no rollback.
   */
  void updatePhoneNumber(String phoneNumber) {
    mUser.getMobile().setPhoneNumber(phoneNumber);
    Session.sharedManager().setUser(mUser);
    refresh();
    updateUserGlobally();
  }

  public void loadMe() {
    subscriptions.add(RequestUtils.apply(userService
            .me()).subscribe(new Action1<User>() {

      @Override
      public void call(User user) {
        handleSuccess(user);
      }

      public void handleSuccess(User user) {
        // Replaces the cached user outright, so later edits and refreshes work on the fetched
        // object.
        mUser = user;
        Session.sharedManager().setUser(mUser);
        refresh();
      }
    }, new Action1<Throwable>() {

      @Override
      public void call(Throwable error) {
        handleError(error);
      }

      public void handleError(Throwable error) {
        if (error instanceof RequestError) {
          RequestError requestError = (RequestError) error;
          switch (requestError.getCode()) {
            case RE_LOGIN:
              mView.relogin();
              break;

            case RETRY:
              break;

            case CANCEL:
              break;

            default:
              mView.showError(requestError.getMessage());
              break;
          }
        } else {
          mView.showError("local_error");
        }
        // Runs after every error, so the screen shows the cached user even when the fetch fails.
        refresh();
      }
    }));
  }

  /**
   * Called once the password check succeeds; it only forwards the password to deactivateAccount.
   */
  private void logout(String password) {
    deactivateAccount(password);
  }

  private void removeToken() {
    subscriptions.add(RequestUtils.apply(oauthService.removeToken()).subscribe(new Action1<Void>() {

      @Override
      public void call(Void aVoid) {
        handleSuccess(aVoid);
      }

      // Session data is cleared and the screen is closed on success and failure alike, so the user
      // leaves the account screen even if token removal fails.
      public void handleSuccess(Void response) {
        Session.sharedManager().clearAll();
        mView.hideLoadingDialog();
        mView.moveToMain();
        mView.finish();
      }
    }, new Action1<Throwable>() {

      @Override
      public void call(Throwable error) {
        handleError(error);
      }

      public void handleError(Throwable error) {
        Session.sharedManager().clearAll();
        mView.hideLoadingDialog();
        mView.moveToMain();
        mView.finish();
        if (error instanceof RequestError) {
          RequestError requestError = (RequestError) error;
	        mView.showError(requestError.getMessage());
        } else {
	        mView.showError("local_error");
        }
      }
    }));
  }

  /**
   * The loading dialog shown by confirmPassword stays open through a successful deactivation and
   * is hidden later by removeToken; on failure it is hidden here.
   */
  private void deactivateAccount(String password) {
    // The MQTT service is stopped once the deactivation request succeeds.
    subscriptions.add(RequestUtils.apply(userService
            .deactivateAccount(password)).subscribe(new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        handleSuccess(aVoid);
      }

      public void handleSuccess(Void response) {
        MqttServiceDelegate.stopService(context);
        removeToken();
      }
    }, new Action1<Throwable>() {

      @Override
      public void call(Throwable error) {
        handleError(error);
      }

      public void handleError(Throwable error) {
        mView.hideLoadingDialog();
        if (error instanceof RequestError) {
          RequestError requestError = (RequestError) error;
          switch (requestError.getCode()) {

            case RE_LOGIN:
              mView.relogin();
              return;

            case RETRY:
              return;

            case CANCEL:
              return;

            case CONFLICT:
              // CONFLICT shows a dialog whose text comes from RequestUtils.getMessage applied to
              // the server message, instead of the plain error other codes get.
              mView.showAccountDialog(RequestUtils.getMessage(requestError.getMessage(), context));
              return;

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
	 * Starts account removal by showing the loading dialog and asking the server to check the
	 * password; on success the same password goes on to deactivateAccount through logout.
	 */
	void confirmPassword(final String password) {
    mView.showLoadingDialog();
    subscriptions.add(RequestUtils.apply(sessionService.checkPassword(password)).subscribe(new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        handleSuccess(aVoid);
      }

      public void handleSuccess(Void response) {
        logout(password);
      }
    }, new Action1<Throwable>() {

      @Override
      public void call(Throwable error) {
        handleError(error);
      }

      public void handleError(Throwable error) {
        mView.hideLoadingDialog();
        if (error instanceof RequestError) {
          RequestError requestError = (RequestError) error;
          switch (requestError.getCode()) {
            case RE_LOGIN:
              mView.relogin();
              return;

            case RETRY:
              return;

            case CANCEL:
              return;

            // FORBIDDEN is treated as a wrong password and shown with the local
            // error_password_incorrect string instead of the server message.
            case FORBIDDEN:
              mView.showError(context.getString(R.string.error_password_incorrect));
              return;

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
   * Broadcasts that the current user changed, with extras update=1 and me=true; it runs after a
   * confirmed email change and after every phone number change.
   */
  private void updateUserGlobally() {
    Intent intent = new Intent("com.classtong.observe.user_update_receiver");
    intent.putExtra("update", 1);
    intent.putExtra("me", true);
    context.sendBroadcast(intent);
  }

}
