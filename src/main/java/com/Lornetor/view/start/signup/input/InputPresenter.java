/*
 * Drives the sign-up input step: it asks the session service whether accounts already exist for a
 * typed mobile number or email, then sends the view either to account selection or to password
 * entry. It can also prefill the inputs from the device's phone line and accounts. setView must be
 * called before any other method, because every path reports back through mView. setModel supplies
 * the role copied onto every user passed on, and request subscriptions are gathered in one
 * composite so unsubscribe cancels any request still running.
 */
package com.Lornetor.view.start.signup.input;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.Mobile;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Users;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.request_client.service.SessionService;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.ViewUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class InputPresenter {

    @RootContext
    Context context;

    @Bean
    SessionService sessionService;

    private InputView mView;
    private String mRole;

    /**
     * Created in loadBean. Once unsubscribed, an RxJava composite also unsubscribes anything added
     * later, so a new one is needed before further requests.
     */
    private CompositeSubscription subscriptions;

    @AfterInject
    public void loadBean(){
        subscriptions = new CompositeSubscription();
    }

    public void unsubscribe(){
        subscriptions.unsubscribe();
    }

    public void setView(InputView view){
        mView = view;
    }

    public void setModel(String role){
        mRole = role;
    }

    /**
     * op chooses which field the typed value fills: MOBILE sets a Mobile with number and
     * countryCode, EMAIL sets the email, and any other op only sets the role. The loading screen
     * shown here is hidden on both the success and the error path.
     */
    void checkUserForSignUp(final ClientOp op, final String codeOrToken, final String countryCode ) {

        RequestAdapter.resetState();

        mView.showLoadingScreen();

        // the request uses the bare number, the user models keep the input as typed
        final String value = ClientOp.MOBILE == op ? ViewUtils.getPureMobileNumber(codeOrToken) : codeOrToken;

        subscriptions.add(RequestUtils.apply(sessionService.checkUsersForSignUp(op, value)).subscribe(new Action1() {
          @Override
          public void call(Object response) {
            handleUsers ((Users) response);
          }

          public void handleUsers(Users users) {
            mView.hideLoadingScreen();

            // A non-empty result means accounts already exist, so each one gets the typed contact
            // and the role, and the whole list goes to the selection screen as JSON.
            if (!users.isEmpty()) {

              for(User user : users) {
                if (ClientOp.MOBILE == op) {
                  user.setMobile(new Mobile());
                  user.getMobile().setPhoneNumber(codeOrToken);
                  user.getMobile().setCountryCode(countryCode);
                } else if (ClientOp.EMAIL == op) {
                  user.setEmail(codeOrToken);
                }

                user.setRole(mRole);
              }

              mView.moveToSelection(users.toJson(), codeOrToken, mRole);

            } else {
              // No match, so a fresh user built from the input goes straight to password entry.
              User user = new User();

              if (ClientOp.MOBILE == op) {
                user.setMobile(new Mobile());
                user.getMobile().setPhoneNumber(codeOrToken);
                user.getMobile().setCountryCode(countryCode);
              } else if (ClientOp.EMAIL == op) {
                user.setEmail(codeOrToken);
              }

              user.setRole(mRole);
              mView.moveToPassword(user);
            }
          }
        }, new Action1() {
          @Override
          public void call(Object o) {
            handleError((Throwable) o);
          }

          // Request errors show their own message and anything else shows the fixed key
          // local_error. The loading screen is hidden only after the error is shown.
          public void handleError(Throwable throwable) {
            if (throwable instanceof RequestError) {
              RequestError e = (RequestError) throwable;

              switch (e.getCode()) {
                default:
                  break;
              }

              mView.showError(e.getMessage());
            } else {
              mView.showError("local_error");
            }

            mView.hideLoadingScreen();
          }
        }));
  }

    void loadAccountMobile() {

        try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

            // This may return null when the line number is unknown; startsWith then throws the
            // NullPointerException caught below, and the view gets null.
            String accountMobile = telephonyManager.getLine1Number();

            if(accountMobile.startsWith("+")){
                // Drops the plus sign and the next two characters and prefixes 0, so +821012345678
                // becomes 01012345678.
                String rightMobile = "0" + accountMobile.substring(3);
                mView.showAccountMobile(rightMobile);
            } else {
                mView.showAccountMobile(accountMobile);
            }
        } catch (NullPointerException e) {
            AppUtils.printStackTrace(e);
            mView.showAccountMobile(null);
        }
    }

  void loadAccountEmail() {

    try {
      String emailAccount = "";

      // Without the GET_ACCOUNTS grant the view is not called at all. With it, showAccountEmail
      // gets a value, which is empty when no account matches.
      if (ActivityCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS)
              == PackageManager.PERMISSION_GRANTED) {

        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccounts();

        // The first matching account wins: an account of the one specific type gets a fixed mail
        // domain appended to its name, and otherwise any name containing @ is used as is.
        for( int i=0; i<accounts.length; i++)
        {
          if((accounts[i].type).equals("com.nhn.android.naveraccount")){
            emailAccount = accounts[i].name+"@naver.com";
            break;
          } else if( (accounts[i].name).contains("@")) {
            emailAccount = accounts[i].name;
            break;
          }
        }

        mView.showAccountEmail(emailAccount);
      }

    } catch (RuntimeException e) {
      AppUtils.printStackTrace(e);
    }

  }
}
