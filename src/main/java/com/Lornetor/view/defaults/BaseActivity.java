/*
 * Screens extend this class, and their subclass's view binding calls loadViews, which sets the
 * toolbar, hands the presenter this view and registers the activity with the manager; onDestroy
 * undoes both registrations. onPause starts the application's transition timer and onResume stops
 * it only after reading wasInBackground, so each resume sees whatever that timer left behind. The
 * presenter calls back into the show and move methods. Every relogin variant starts its screen for
 * a result with Constants.REQUEST_CODE.
 */
package com.Lornetor.view.defaults;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.application.Apps;
import com.Lornetor.consts.Constants;
import com.Lornetor.manager.CActivityManager;
import com.Lornetor.model.Update;
import com.Lornetor.session.Session;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.StoreUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.recovery.RecoveryActivity_;
import com.Lornetor.view.restart.RestartActivity_;
import com.Lornetor.view.start.signin.SignInActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

/**
 * Base of the toolbar screens. It registers the activity with CActivityManager, shows the
 * presenter's update dialogs, alerts and errors, and re-checks the server when the app comes back
 * from the background.
 */
@EActivity
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    @Bean
    protected CActivityManager cActivityManager;

    @Bean
    protected BasePresenter mBasePresenter;

    protected Toolbar mToolbar;

    /**
     * Set by screens that must not run the server re-check on resume (recovery, pickers that
     * return from another app, the OAuth consent).
     */
    protected boolean preventChecking = false;

    /**
     * Called by the generated subclass once the content view is bound.
     */
    public void loadViews() {
        // The toolbar stays null when the layout has no view with the toolbar id, and then no
        // support action bar is set.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }

        // The presenter needs its view before it calls back, and the manager's list is what
        // finishAllActivity works through.
        mBasePresenter.setView(this);
        cActivityManager.addActivity(this);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void setStatusBarColor(int color) {
        // Window.setStatusBarColor exists only from Lollipop, so older devices keep their status
        // bar colour and the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Apps application = ((Apps) getApplication());

        // The flag is read before the timer is stopped below. A screen that sets preventChecking
        // skips the health check even after a real return from the background.
        if (application.wasInBackground && !preventChecking) {
            mBasePresenter.restartHealthCheck();
        }

        // This pairs with startActivityTransitionTimer in onPause, so a pause followed by a resume
        // brackets the timer.
        application.stopActivityTransitionTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();

        Apps application = ((Apps) getApplication());
        application.startActivityTransitionTimer();
    }

    @Override
    protected void onDestroy() {
        // This undoes loadViews before the platform tears the activity down, so the manager's list
        // no longer holds a destroyed activity.
        mBasePresenter.unsubscribe();
        cActivityManager.removeActivity(this);

        super.onDestroy();
    }

    @Override
    public void showError(String error) {

        // An error that Validation calls empty shows no toast; any other error is turned into the
        // shown text by RequestUtils.
        if (!Validation.isNotEmpty(error)) {
            return;
        }

        Toast.makeText(this, RequestUtils.getMessage(error, this), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showEmergencyAlert(String content) {

        // The dialog cannot be cancelled, so the only way out is OK, which finishes every activity
        // the manager holds.
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .content(content)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        cActivityManager.finishAllActivity();
                    }
                })
                .show();
    }

    @Override
    public void moveToRecovery() {
        RecoveryActivity_.intent(this)
                .start();
    }

    @Override
    public void showOptionalUpdateDialog(final Update update) {

        // This dialog can be cancelled and has a cancel button, so the user may skip the update;
        // only OK goes to the store.
        new MaterialDialog.Builder(this)
                .title(R.string.modal_lornetor_update_title)
                .content(update.getMessage())
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        StoreUtils.updateApp(BaseActivity.this, update);
                    }
                })
                .negativeText(R.string.btn_cancel)
                .show();
    }

    @Override
    public void showMandatoryUpdateDialog(final Update update) {

        // Unlike the optional dialog, this one has no cancel button and cannot be dismissed by
        // back or an outside tap.
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .content(update.getMessage())
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        StoreUtils.updateApp(BaseActivity.this, update);
                    }
                })
                .show();
    }

    /**
     * Sign-in again for views of this activity (RefreshView); the same three variants as
     * BaseFragment, all with request code 10. While the session still holds the signed-in user,
     * relogin opens the restart screen (password only, result 119) instead of the sign-in screen.
     */
    public void relogin() {
        // With a user still in the session, only the password is asked again, on the restart
        // screen.
        if (Session.sharedManager().hasMe()) {
            RestartActivity_.intent(this).startForResult(Constants.REQUEST_CODE);
            return;
        }

        // CLEAR_TOP with SINGLE_TOP reuses a sign-in screen already in the task and drops the
        // activities above it, instead of stacking a second one.
        SignInActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .startForResult(Constants.REQUEST_CODE);
    }

    /**
     * This always opens sign-in, even with a user in the session, and asks it to show its message.
     */
    public void reloginWithMessage() {
        SignInActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .withMessage(true)
                .startForResult(Constants.REQUEST_CODE);
    }

    /**
     * This asks the sign-in screen to sign in only, and again skips the session check done by
     * relogin.
     */
    public void reloginOnly() {
        SignInActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .justSignIn(true)
                .startForResult(Constants.REQUEST_CODE);
    }
}
