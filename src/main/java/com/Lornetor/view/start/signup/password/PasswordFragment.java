/*
 * Password step of sign-up and sign-in: it collects and checks a password for the user passed as a
 * fragment argument, then hands it to the presenter. The presenter calls back to show the login or
 * sign-up variant, to move on to the profile or main screens, or to report errors. loadViews
 * connects the presenter once views are bound and ends with presenter.init. The toolbar button and
 * the keyboard Done action share one validation path. Successful results from the profile and
 * certification screens close this screen.
 */
package com.Lornetor.view.start.signup.password;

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
import com.Lornetor.model.User;
import com.Lornetor.session.Session;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.utils.view.dialogs.LoadingDialog;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.main.TabActivity_;
import com.Lornetor.view.main.deactivated.DeactivatedActivity_;
import com.Lornetor.view.start.reset_password.certification.CertifyMobileActivity_;
import com.Lornetor.view.start.signup.password.header.ProfileHeader;
import com.Lornetor.view.start.signup.profile.ProfileActivity_;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import unnamed.UserProfileView;

@EFragment(R.layout.fragment_password)
public class PasswordFragment extends
        DefaultFragment implements TextView.OnEditorActionListener, UserProfileView {

    @Bean
    PasswordPresenter presenter;

    @ViewById(R.id.profile_header)
    ProfileHeader profileHeader;

    @ViewById(R.id.forgot)
    TextView forgotButton;

    @ViewById(R.id.password)
    MaterialEditText passwordInput;

    @ViewById(R.id.secret)
    ImageView secretToggle;

    @FragmentArg
    User user;

    @ViewById(R.id.default_message)
    TextView defaultMessage;

    /**
     * Set by showDefaults. It chooses the menu button label and whether the profile header and
     * forgot link show.
     */
    private boolean isLogin;

    /**
     * Exists only after the options menu is built, so code touching it checks for null.
     */
    private TextView buttonSignIn;

    private LoadingDialog mLoadingDialog;

    /**
     * Last screen name sent to the tracker; sendAnalytics and clickedForgot overwrite it.
     */
    private String screenName = "";

    @AfterViews
    public void loadViews(){

        ActivityUtils.setNavigation(getSupportActionBar(), "");

        passwordInput.setOnEditorActionListener(this);

        // The view and user are handed over before init so the presenter has both when it starts.
        presenter.setView(this);
        presenter.setModel(user);

        // Must exist before anything calls showLoadingScreen or hideLoadingScreen.
        mLoadingDialog = new LoadingDialog(getContext());

        presenter.init();
    }

    @Override
    public void showDefaults(boolean isLogin) {

        this.isLogin = isLogin;

        if ( isLogin ) {
            profileHeader.setVisibility(View.VISIBLE);
            profileHeader.bind(user);
            forgotButton.setVisibility(View.VISIBLE);
            defaultMessage.setVisibility(View.GONE);
        } else {
            profileHeader.setVisibility(View.GONE);
            forgotButton.setVisibility(View.GONE);
            defaultMessage.setVisibility(View.VISIBLE);
        }

        // Rebuilds the menu so the button label follows the new isLogin value.
        invalidateOptionsMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        presenter.unsubscribeAll();

        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        // A user with a non-empty id is an existing account, so the screen is tracked as sign-in;
        // otherwise it is tracked as the new-account password step.
        if(user != null && Validation.isNotEmpty(user.getId())) {
            screenName = "Join Sign in existing";
            CLog.e("SCREEN NAME : Join Sign in existing");
        } else {
            screenName = "Join 03 Password";
            CLog.e("SCREEN NAME : Join 03 Password");
        }
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.action_icons_sign_in, menu);

        MenuItem item = menu.findItem(R.id.action_done);

        // Enabled only when the password already has text. onPasswordChanged keeps it in step.
        buttonSignIn = (TextView) MenuItemCompat.getActionView(item).findViewById(R.id.sign_in);
        // passwordInput can still be null if the menu is built before the views are bound.
        buttonSignIn.setEnabled(passwordInput != null && Validation.isNotEmpty(passwordInput.getText().toString()));
        buttonSignIn.setText(getString(isLogin ? R.string.btn_sign_in : R.string.btn_next));
        ViewUtils.textAllCaps(buttonSignIn);
        buttonSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickedSignIn();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home: {
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
            }
            break;
        }

        // Returns false even after handling home, so the event still travels on to other handlers.
        return false;
    }

    private void onClickedSignIn() {
        if(validatePassword()){
            presenter.prepare(passwordInput.getText().toString());
        }
    }

    /**
     * Accepts 6 to 16 characters inclusive. Five characters sets the minimum error and 17 sets the
     * maximum error, and only the first failing rule is shown.
     */
    private boolean validatePassword() {

        boolean isValid = false;

        String password = passwordInput.getText().toString();

        if(!Validation.isNotEmpty(password)){
            passwordInput.setError(getString(R.string.error_enter_password));
        }
        else if(password.length() < 6){
            passwordInput.setError(getString(R.string.error_pasword_size_min));
        }
        else if(password.length() > 16) {
            passwordInput.setError(getString(R.string.error_password_size_max));
        }
        else {
            isValid = true;
        }
        return isValid;
    }

    @Click(R.id.secret)
    void togglePasswordVisibility(View v) {
        // The selected state doubles as the shown-password flag.
        v.setSelected(!v.isSelected());

        if (v.isSelected()) {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // Keeps the cursor at the end of the text after the input type change.
        passwordInput.setSelection(passwordInput.getText().length());
    }

    @TextChange(R.id.password)
    void onPasswordChanged() {

        // Any typing clears an earlier validation or server error.
        passwordInput.setError(null);

        boolean show = Validation.isNotEmpty(passwordInput.getText().toString());

        if (buttonSignIn != null) {
            buttonSignIn.setEnabled(show);
        }

        // The visibility toggle is hidden while the field is empty.
        if (Validation.isNotEmpty(passwordInput.getText().toString())) {
            secretToggle.setVisibility(View.VISIBLE);
        } else {
            secretToggle.setVisibility(View.GONE);
        }
    }

    @Click(R.id.forgot)
    public void clickedForgot(){
        screenName = "Reset PW";
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
        // Started for a result with REQUEST_CODE, so a successful reset ends in onResult and
        // closes this screen.
        CertifyMobileActivity_.intent(this).user(user).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Masking keeps only the action bits, so Done is recognised even when the action id
        // carries extra flags.
        switch (actionId & EditorInfo.IME_MASK_ACTION){
            case EditorInfo.IME_ACTION_DONE: {
                onClickedSignIn();
                handled = true;
                break;
            }
        }
        return handled;
    }

    @Override
    public void setResultOK() {
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void moveToMain() {

        // Deactivated sessions go to the deactivated screen instead of the tabs. Either way this
        // activity finishes.
        if(Session.sharedManager().isDeactivated()){
            DeactivatedActivity_.intent(PasswordFragment.this).start();
        } else {
            TabActivity_.intent(PasswordFragment.this).start();
        }

        getActivity().finish();
    }

    @Override
    public void showLoadingScreen() {
        mLoadingDialog.show();
    }

    @Override
    public void hideLoadingScreen() {
        // Refreshes the menu so the sign-in button is rebuilt with its current enabled state and
        // label.
        invalidateOptionsMenu();
        mLoadingDialog.dismiss();
    }

    @Override
    public void moveToProfile(User user, String password) {
        // Shares REQUEST_CODE with the forgot flow, so onResult handles both.
        ProfileActivity_
                .intent(this)
                .user(user)
                .password(password)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void showFailError(String error) {
        // Shown on the password field itself; the next keystroke clears it.
        passwordInput.setError(error);
    }

    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent intent) {
        // Passes success up to the caller of this activity and closes it. Other result codes leave
        // the screen open.
        if(resultCode == Activity.RESULT_OK){
            setResultOK();
            getActivity().finish();
        }
    }
}
