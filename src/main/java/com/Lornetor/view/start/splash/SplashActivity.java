/*
 * start resets the views to a spinner and hands the launching intent to SplashPresenter, which
 * answers through the StartupErrorView and base view callbacks. Each error replaces the spinner
 * with a message and a retry button. moveToMain opens the main or deactivated screen and closes
 * this one, while showButtons reveals sign-in and the three sign-up choices. Retry and the network
 * dialog both rerun start, and onDestroy releases the presenter's subscriptions.
 */
package com.Lornetor.view.start.splash;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Update;
import com.Lornetor.session.Session;
import com.Lornetor.utils.StoreUtils;
import com.Lornetor.view.defaults.BaseActivity;
import com.Lornetor.view.main.TabActivity_;
import com.Lornetor.view.main.deactivated.DeactivatedActivity_;
import com.Lornetor.view.start.signin.SignInActivity_;
import com.Lornetor.view.start.signup.input.InputActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import unnamed.StartupErrorView;

/**
 * Launcher screen. It runs SplashPresenter (health check, proxy fallback, update check, session)
 * and then opens the main screen or shows the sign-in and sign-up buttons.
 */
@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseActivity implements StartupErrorView {

    /**
     * Built for each activity; it needs setView before init.
     */
    @Bean
    SplashPresenter presenter;

    @ViewById(R.id.progress_bar)
    ProgressBar progressBar;

    @ViewById(R.id.message)
    TextView messageText;

    @ViewById(R.id.retry)
    View retryButton;

    @ViewById(R.id.buttons_container)
    LinearLayout buttonsContainer;

    @Override
    public void loadViews() {
        super.loadViews();

        // The splash runs its own checks; the re-check on resume would run them twice.
        preventChecking = true;

        // setView comes before start because init reports back through this view.
        presenter.setView(this);
        start();
    }

    private void start() {
        // Resets every state, so a retry starts from the spinner even after an error or with the
        // buttons showing.
        progressBar.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        buttonsContainer.setVisibility(View.GONE);

        presenter.init(getIntent());
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before super so pending results stop calling back into a destroyed screen.
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Click(R.id.retry)
    void clickedRetry() {
        start();
    }

    @Click(R.id.sign_in)
    void clickedSignIn() {
        SignInActivity_.intent(this).start();
    }

    @Click(R.id.sign_up_teacher)
    void clickedSignUpTeacher() {
        // Each sign-up button opens the input step with its own role constant.
        InputActivity_.intent(this).role(Constants.TEACHER).start();
    }

    @Click(R.id.sign_up_parent)
    void clickedSignUpParent() {
        InputActivity_.intent(this).role(Constants.PARENT).start();
    }

    @Click(R.id.sign_up_student)
    void clickedSignUpStudent() {
        InputActivity_.intent(this).role(Constants.STUDENT).start();
    }

    private void showMessage(int message) {
        // Shared error layout: spinner off, message and retry on; buttonsContainer is left as
        // start set it, hidden.
        progressBar.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(message);
        retryButton.setVisibility(View.VISIBLE);
    }

    // region StartupErrorView
    @Override
    public void showButtons() {
        progressBar.setVisibility(View.GONE);
        messageText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        buttonsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorInnerException() {
        showMessage(R.string.alert_data_error);
    }

    @Override
    public void showNetworkDialog() {
        // The message and retry stay behind the dialog, so Cancel still leaves a way to try again.
        showMessage(R.string.check_the_network_connection);

        new MaterialDialog.Builder(this)
                .content(R.string.check_the_network_connection)
                .positiveText(R.string.btn_try_again)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        start();
                    }
                })
                .negativeText(R.string.btn_cancel)
                .show();
    }

    @Override
    public void showErrorUpdateCheck() {
        showMessage(R.string.alert_server_connection_error);
    }

    @Override
    public void showErrorServerState() {
        showMessage(R.string.alert_server_connection_error);
    }

    @Override
    public void showErrorGetMe() {
        showMessage(R.string.alert_login_error);
    }

    @Override
    public void moveToMain() {
        if (Session.sharedManager().isDeactivated()) {
            // Deactivated accounts get their own screen; SINGLE_TOP with CLEAR_TOP reuses that
            // screen if it is already running.
            DeactivatedActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        } else {
            TabActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        }
        // The splash closes after either move, so back does not return to it.
        finish();
    }
    // endregion

    // region BaseView
    /**
     * Cancel goes on with the session check, as when there is no update.
     */
    @Override
    public void showOptionalUpdateDialog(final Update update) {

        // Not cancelable, so the dialog is only left through a button; OK only calls
        // StoreUtils.updateApp, while Cancel resumes the check.
        new MaterialDialog.Builder(this)
                .title(R.string.modal_lornetor_update_title)
                .content(update.getMessage())
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        StoreUtils.updateApp(SplashActivity.this, update);
                    }
                })
                .negativeText(R.string.btn_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.checkLoginState();
                    }
                })
                .cancelable(false)
                .show();
    }

    @Override
    public void moveToRecovery() {
        super.moveToRecovery();
        // Closing after the base move keeps the splash off the back stack.
        finish();
    }
    // endregion
}
