/*
 * Sign-in screen. It reads an id and a password, enables the toolbar sign-in button only while
 * both are non-empty, validates them and hands them to the presenter. The presenter answers
 * through the view callbacks: loading screen, failure message, moveToMain and moveToSelection.
 * loadViews attaches this fragment to the presenter once the views are bound, and onDestroy
 * releases the presenter. moveToMain either returns a result to the caller (justSignIn) or opens
 * the main or deactivated screen. Results from the user-selection and reset screens come back
 * through the two OnActivityResult handlers.
 */
package com.Lornetor.view.start.signin;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.session.Session;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.utils.view.dialogs.LoadingDialog;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.main.TabActivity_;
import com.Lornetor.view.main.deactivated.DeactivatedActivity_;
import com.Lornetor.view.start.reset_password.ResetActivity_;
import com.Lornetor.view.start.signin.select.SelectUsersActivity_;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import unnamed.IntroView2;

@EFragment(R.layout.fragment_sign_in)
public class SignInFragment extends DefaultFragment implements TextView.OnEditorActionListener, IntroView2 {

  @Bean
  SignInPresenter presenter;

  @ViewById(R.id.id)
  MaterialEditText idEditText;

  @ViewById(R.id.password)
  MaterialEditText passwordEditText;

  @ViewById(R.id.secret)
  ImageView secretImage;

  private LoadingDialog mLoadingDialog;

  @FragmentArg
  boolean withMessage;

  @FragmentArg
  boolean justSignIn;

  private String screenName = "Sign in";

  @AfterViews
  public void loadViews() {
    ActivityUtils.setNavigation(getSupportActionBar(), "");
    // Lets the keyboard's Done action on the password field submit the form the same way the
    // sign-in button does.
    passwordEditText.setOnEditorActionListener(this);
    presenter.setView(this);
    mLoadingDialog = new LoadingDialog(getContext());
  }



  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar home item closes the hosting activity with the end_enter and end_exit
      // transition.
      case android.R.id.home:
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
        break;
    }
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();
    sendAnalytics();
  }

  @Override
  public void onDestroy() {
    presenter.destroy();
    super.onDestroy();
  }

  @Override
  public void sendAnalytics() {
    saveScreenName(screenName);
    eventTracker.sendPageStart(screenName);
    CLog.e("SCREEN NAME : " + screenName);
  }

  /**
   * Stays null until onCreateOptionsMenu runs, so updateSignInState checks it before use.
   */
  private TextView buttonSignIn;

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.action_icons_sign_in, menu);
    View next = MenuItemCompat.getActionView(menu.findItem(R.id.action_done));
    buttonSignIn = (TextView) next.findViewById(R.id.sign_in);
    // Starts disabled. updateSignInState enables it once both fields have text.
    buttonSignIn.setEnabled(false);
    ViewUtils.textAllCaps(buttonSignIn);
    buttonSignIn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onClickedSignIn();
      }
    });
  }


  private void onClickedSignIn() {
    // Because of the short-circuit, an empty id skips the password checks and shows no error.
    if (validateId() && validatePassword()) {
      String id = idEditText.getText().toString().trim();
      // Both values are sent trimmed. moveToSelection trims the password in the same way when
      // passing it on.
      String password = passwordEditText.getText().toString().trim();

      presenter.signIn(id, password);
      eventTracker.sendEvent(Category.ACCOUNT.value(), Action.LOG_IN.value(), "", 1L);
    }
  }

  private boolean validateId() {
    String id = idEditText.getText().toString();
    return Validation.isNotEmpty(id);
  }

  private boolean validatePassword() {
    String password = passwordEditText.getText().toString();
    boolean isValid;
    // Example: "abc" is non-empty but has fewer than 6 characters, so it gets the minimum-size
    // error and false. "abcdef" passes.
    if (!Validation.isNotEmpty(password)){
      passwordEditText.setError(getString(R.string.error_enter_password));
      isValid = false;
    } else if (password.length() < 6){
      passwordEditText.setError(getString(R.string.error_pasword_size_min));
      isValid = false;
    } else {
      isValid = true;
    }
    return isValid;
  }


  @Click(R.id.secret)
  void togglePasswordVisibility(View view) {
    // The selected state of the icon tracks whether the password is shown as plain text. After the
    // input type changes, the cursor is put back at the end of the text.
    view.setSelected(!view.isSelected());
    if (view.isSelected()) {
      passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
    } else {
      passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
    passwordEditText.setSelection(passwordEditText.getText().length());
  }

  @TextChange({R.id.id, R.id.password})
  void updateSignInState() {
    // Any edit to either field clears the password error left by validation or a failed sign-in.
    passwordEditText.setError(null);
    boolean enabled = Validation.isNotEmpty(idEditText.getText().toString()) && Validation.isNotEmpty(passwordEditText.getText().toString());
    if (buttonSignIn != null) {
      buttonSignIn.setEnabled(enabled);
    }
    // The visibility icon shows only while the password field has text.
    if (Validation.isNotEmpty(passwordEditText.getText().toString())) {
      secretImage.setVisibility(View.VISIBLE);
    } else {
      secretImage.setVisibility(View.GONE);
    }
  }

  @Click(R.id.forgot)
  public void clickedForgot() {
    ResetActivity_.intent(this).startForResult(Constants.REQUEST_CODE_RESET);
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Masking keeps only the action bits of actionId. Any action other than Done returns false, so
    // default handling goes on.
    switch (actionId & EditorInfo.IME_MASK_ACTION) {
      case EditorInfo.IME_ACTION_DONE:
        onClickedSignIn();
        return true;
      default:
        return false;
    }
  }

  @Override
  public void moveToMain() {
    // With justSignIn set, the activity closes with RESULT_JUST_LOGIN_COMPLETED and no other
    // screen is opened.
    if (justSignIn) {
      getActivity().setResult(Constants.RESULT_JUST_LOGIN_COMPLETED);
      getActivity().finish();
    } else {
      if (withMessage) {
        showError(getString(R.string.toast_refresh_token_failed));
      }
      // A deactivated session goes to the deactivated screen. Otherwise the tab screen opens with
      // CLEAR_TOP, which drops activities above an existing instance of it in the task.
      if (Session.sharedManager().isDeactivated()) {
        DeactivatedActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
      } else {
        CLog.e("---- moveToMain clear top");
        TabActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
      }
      getActivity().finish();
    }
  }

  public void setResultOK() {
    getActivity().setResult(Activity.RESULT_OK);
  }

  @Override
  public void showLoadingScreen() {
    mLoadingDialog.show();
  }

  @Override
  public void hideLoadingScreen() {
    mLoadingDialog.dismiss();
  }

  @Override
  public void showFailError(String message) {
    passwordEditText.setError(message);
  }

  @Override
  public void moveToSelection(String ids) {
    // Passes the presenter's ids, the trimmed password and justSignIn to the selection screen. Its
    // result returns to onResult under REQUEST_CODE.
    SelectUsersActivity_
        .intent(this)
        .ids(ids)
        .password(passwordEditText.getText().toString().trim())
        .justSignIn(justSignIn)
        .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
        .startForResult(Constants.REQUEST_CODE);
  }

  @OnActivityResult(Constants.REQUEST_CODE)
  protected void onResult(int result) {
    // A successful selection ends sign-in with RESULT_JUST_LOGIN_COMPLETED. Any other result keeps
    // this screen open.
    if (result == Activity.RESULT_OK) {
      getActivity().setResult(Constants.RESULT_JUST_LOGIN_COMPLETED);
      getActivity().finish();
    }
  }

  @OnActivityResult(Constants.REQUEST_CODE_RESET)
  protected void onResultReset(int result) {
    // A successful reset closes sign-in with RESULT_OK for the caller.
    if (result == Activity.RESULT_OK) {
      setResultOK();
      getActivity().finish();
    }
  }
}
