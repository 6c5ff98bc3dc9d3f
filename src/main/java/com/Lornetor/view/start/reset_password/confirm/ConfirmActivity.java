/*
 * The screen for the new password. loadViews sets the title and hint text, creates the loading
 * dialog and hands the user and pincode extras to the presenter. Confirm checks the length locally
 * before passing the password on, and the presenter answers through the ConfirmView methods: the
 * loading dialog, the field error, setResultOK and then moveToMain.
 */
package com.Lornetor.view.start.reset_password.confirm;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.session.Session;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.view.dialogs.LoadingDialog;
import com.Lornetor.view.defaults.BaseActivity;
import com.Lornetor.view.main.TabActivity_;
import com.Lornetor.view.main.deactivated.DeactivatedActivity_;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Reset password step 3: the new password. On success the user is signed in and the main screen
 * opens; RESULT_OK closes the earlier reset steps and the sign-in screen.
 */
@EActivity(R.layout.activity_confirm_password)
public class ConfirmActivity extends BaseActivity implements ConfirmView {

    @Extra
    User user;

    @Extra
    String pincode;

    @Bean
    ConfirmPresenter presenter;

    @ViewById(R.id.information)
    TextView informationText;

    @ViewById(R.id.password)
    MaterialEditText passwordInput;

    private LoadingDialog mLoadingDialog;

    @Override
    public void loadViews() {
        super.loadViews();

        ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_reset_pw);
        informationText.setText(R.string.message_reset_password_enter_new_password);

        mLoadingDialog = new LoadingDialog(this);

        presenter.setView(this);
        // Extras are injected before loadViews runs, so both values are set here unless the intent
        // lacked them.
        presenter.setModel(user, pincode);
    }

    @Override
    protected void onDestroy() {
        // Cancels requests still running so their callbacks never reach the destroyed activity.
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes only this screen, and the call still falls through to super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Click(R.id.confirm)
    void clickedConfirm() {
        // Trimmed before the check, so "  abc12  " counts as 5 characters and is refused, and
        // surrounding spaces are never sent.
        String password = passwordInput.getText().toString().trim();

        if (password.length() < 6) {
            passwordInput.setError(getString(R.string.error_pasword_size_min));
            return;
        }

        presenter.confirm(password);
    }

    // region ConfirmView
    @Override
    public void showLoadingScreen() {
        mLoadingDialog.show();
    }

    @Override
    public void hideLoadingScreen() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showFailError(String error) {
        // Server errors appear on the password field itself.
        passwordInput.setError(error);
    }

    @Override
    public void moveToMain() {
        // Deactivated accounts open the deactivated screen instead of the tabs. CLEAR_TOP removes
        // screens above an existing instance of the target, and SINGLE_TOP reuses that instance.
        if (Session.sharedManager().isDeactivated()) {
            DeactivatedActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        } else {
            TabActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        }
        finish();
    }

    @Override
    public void setResultOK() {
        // This only sets the result. The presenter calls it before moveToMain, whose finish
        // delivers it.
        setResult(Activity.RESULT_OK);
    }
    // endregion
}
