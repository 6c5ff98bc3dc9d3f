/*
 * Screen for a deactivated account, acting as the view for DeactivatedPresenter. loadViews gives
 * the presenter this view and calls init, and the presenter answers through the DeactivatedView
 * methods to show the account message or a class invitation. The settings button opens the
 * deactivated settings for a result, and a sign-out result closes this screen. Tapping an
 * invitation opens its class.
 */
package com.Lornetor.view.main.deactivated;

import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Target;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.view.defaults.BaseActivity;
import com.Lornetor.view.main.invitation.InvitationView;
import com.Lornetor.view.main.invitation.InvitationViewListener;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.settings.deactivated.DeactivatedUserSettingsActivity_;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Home of a deactivated account: the deactivation notice, a pending class invitation and the way
 * to the settings (account, terms, log out).
 */
@EActivity(R.layout.activity_deactivated)
public class DeactivatedActivity extends BaseActivity implements DeactivatedView, InvitationViewListener {

    @Bean
    DeactivatedPresenter presenter;

    @ViewById(R.id.message)
    TextView messageText;

    @ViewById(R.id.invitation_view)
    InvitationView invitationView;

    @Override
    public void loadViews() {
        super.loadViews();

        ActivityUtils.setRootNavigation(getSupportActionBar());
        invitationView.setListener(this);

        // The view is set before init, so the presenter can call back during init.
        presenter.setView(this);
        presenter.init();
    }

    @Override
    protected void onDestroy() {
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Click(R.id.settings)
    void clickedSettings() {
        // Started for a result, so onResult learns whether the user signed out there.
        DeactivatedUserSettingsActivity_.intent(this).startForResult(Constants.REQUEST_CODE);
    }

    /**
     * 118 = the user logged out from the settings.
     */
    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode) {
        // Any other result code leaves the screen open.
        if (resultCode == Constants.RESULT_SIGNOUT) {
            finish();
        }
    }

    @Override
    public void onClickedGoToClass(Target target) {
        ClassActivity_.intent(this).target(target).start();
    }

    // region DeactivatedView
    @Override
    public void showInvitation(Target target) {
        invitationView.bind(target);
    }

    @Override
    public void showInvitationForOpenClass(Target target) {
        // An open-class invitation is shown the same way as any other invitation.
        invitationView.bind(target);
    }

    @Override
    public void showInvitationExpired() {
        showError(getString(R.string.modal_class_invitation_url_expired_title));
    }

    @Override
    public void showDeleteAccount() {
        messageText.setText(R.string.message_deactivated_account);
    }
    // endregion
}
