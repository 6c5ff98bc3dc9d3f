/*
 * Base for title-less activities that host one tagged fragment and act as the BaseView of an
 * injected BasePresenter. After views are bound it hands itself to the presenter and registers
 * with CActivityManager, and onDestroy reverses both. Pause and resume drive the Apps transition
 * timer. A resume after time in the background restarts the health check chain, whose results come
 * back as toasts, update dialogs or a move to RecoveryActivity.
 */
package com.Lornetor.view.defaults;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.application.Apps;
import com.Lornetor.manager.CActivityManager;
import com.Lornetor.model.Update;
import com.Lornetor.utils.StoreUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.recovery.RecoveryActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity
public abstract class DialogThemeActivity extends FragmentActivity implements BaseView {

    @Bean
    protected CActivityManager cActivityManager;

    @Bean
    protected BasePresenter mBasePresenter;

    public abstract Fragment getFragment();
    public abstract String tag();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    public void loadViews() {
        // Set before any check can start, since presenter callbacks call this view.
        mBasePresenter.setView(this);
        cActivityManager.addActivity(this);
    }

    public void execute(FragmentManager fragmentManager) {

        // Adds the fragment only when none with this tag exists, so a restored fragment is kept.
        if (fragmentManager.findFragmentByTag(tag()) == null) {
            fragmentManager.beginTransaction().replace(R.id.container, getFragment(), tag()).commit();
        }
    }

    protected void sendAnalytices() {

        // Runs 200 ms later on the Handler of the calling thread's looper, so the fragment is
        // looked up then and not at call time.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Only a DefaultFragment under tag() sends analytics. Other fragments are skipped.
                Fragment fragment = getFragment(getSupportFragmentManager());
                // DefaultFragment and DialogThemeFragment each declare sendAnalytics but share no
                // type for it, so each is cast separately; null or any other type is skipped.
                if (fragment instanceof DefaultFragment) {
                    ((DefaultFragment) fragment).sendAnalytics();
                } else if (fragment instanceof DialogThemeFragment) {
                    ((DialogThemeFragment) fragment).sendAnalytics();
                }
            }
        }, 200);

    }

    public final Fragment getFragment(FragmentManager fragmentManager) {
        return fragmentManager.findFragmentByTag(tag());
    }

    @Override
    public void showError(final String error) {

        // The error text is shown as given, unlike BaseFragment, which maps it through
        // RequestUtils first.
        if (!Validation.isNotEmpty(error)) {
            return;
        }

        Toast.makeText(DialogThemeActivity.this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showEmergencyAlert(final String content) {

        // Back and outside taps cannot dismiss it; OK closes every activity CActivityManager
        // tracks.
        new  MaterialDialog.Builder(this)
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
    protected void onResume() {
        super.onResume();

        Apps application = ((Apps) getApplication());

        // wasInBackground is read before the timer is stopped.
        if (application.wasInBackground) {
            mBasePresenter.restartHealthCheck();
        }

        application.stopActivityTransitionTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();

        Apps application = ((Apps) getApplication());
        // Started on every pause; a later resume of an activity of this kind stops it.
        application.startActivityTransitionTimer();
    }

    @Override
    protected void onDestroy() {

        // Requests are stopped before the activity goes away, so no presenter callback reaches a
        // destroyed view.
        mBasePresenter.unsubscribe();
        cActivityManager.removeActivity(this);

        super.onDestroy();
    }

    @Override
    public void moveToRecovery() {
        RecoveryActivity_.intent(this)
                .start();
    }

    @Override
    public void showOptionalUpdateDialog(final Update update) {

        // Cancelable, with a Cancel button that only dismisses; OK hands the update to
        // StoreUtils.updateApp.
        new MaterialDialog.Builder(this)
                .title(R.string.modal_lornetor_update_title)
                .content(update.getMessage())
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        StoreUtils.updateApp(
                                DialogThemeActivity.this,update);
                    }
                })
                .negativeText(R.string.btn_cancel)
                .show();
    }

    @Override
    public void showMandatoryUpdateDialog(final Update update) {

        // Not cancelable and without a negative button, so OK, which calls StoreUtils.updateApp,
        // is the only way out.
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .content(update.getMessage())
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        StoreUtils.updateApp(
                                DialogThemeActivity.this, update);
                    }
                })
                .show();
    }

}
