/*
 * Screen that shows an app's access request and, on confirm, asks the presenter to authorize it.
 * loadViews reads a JSON Auth from the launching URI's data query parameter, hands it to
 * OAuthPresenter and starts it. The presenter then calls back through OAuthView to show the
 * client, toggle loading, ask for a login or report a code. success returns that code to the
 * caller in a result intent and closes the screen.
 */
package com.Lornetor.view.start.oauth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Auth;
import com.Lornetor.model.Client;
import com.Lornetor.model.User;
import com.Lornetor.session.Session;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.defaults.DefaultActivity;
import com.Lornetor.view.start.signin.SignInActivity_;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_oauth)
public class OAuthActivity extends DefaultActivity implements OAuthView {
    @ViewById(R.id.user_profile)
    RoundedImageView userProfileView;

    @ViewById(R.id.app_info)
    TextView appInfoView;

    @ViewById(R.id.scope)
    TextView scopeView;

    @ViewById(R.id.content_container)
    LinearLayout contentContainer;

    @ViewById(R.id.action_container)
    LinearLayout actionContainer;

    @ViewById(R.id.progress_container)
    LinearLayout progressContainer;

    /**
     * Injected before the views load. loadViews passes it this view and the parsed Auth before
     * calling init.
     */
    @Bean
    OAuthPresenter oauthPresenter;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void loadViews() {
        super.loadViews();

        preventChecking = true;
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_lornetor_login);
        getToolbar().setNavigationIcon(ContextCompat.getDrawable(OAuthActivity.this, R.drawable.ic_close_white));

        ViewUtils.initImageLoader(OAuthActivity.this, imageLoader);

        if (getIntent() != null) {
            Uri data = getIntent().getData();

            // If the URI or its data parameter is missing or empty, nothing is started and no
            // error is shown.
            if (data != null && Validation.isNotEmpty(data.getQueryParameter("data"))) {
                String json = data.getQueryParameter("data");

                Auth auth;
                // Malformed JSON becomes null, so it falls into the access-denied branch instead
                // of throwing.
                try {
                    auth = new Gson().fromJson(json, Auth.class);
                } catch (JsonSyntaxException e) {
                    auth = null;
                }

                if (auth != null) {
                    oauthPresenter.setView(this);
                    oauthPresenter.setAuth(auth);
                    oauthPresenter.init();
                } else {
                    showError(getString(R.string.toast_access_denied));
                }
            }
        } else {
            showError(getString(R.string.toast_access_denied));
            finish();
        }
    }

    // region View
    @Override
    public void bind(Client client) {
        this.contentContainer.setVisibility(View.VISIBLE);
        this.actionContainer.setVisibility(View.VISIBLE);
        this.progressContainer.setVisibility(View.GONE);

        // The avatar comes from the session user, so a user must be signed in by the time the
        // presenter calls bind.
        User user = Session.sharedManager().getUser();

        this.imageLoader.displayImage(user.getMediumUrl(), this.userProfileView);
        this.appInfoView.setText(getString(R.string.message_apps_request_info, client.getName()));
        // The scope text is a fixed literal, not taken from the client or the auth data.
        this.scopeView.setText("프로필 정보, 이메일");
    }
    // endregion

    // region TopMenu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // Returns false even after handling home, so the event is not reported as consumed.
        return false;
    }
    // endregion

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops all presenter subscriptions so their callbacks do not reach a destroyed activity.
        oauthPresenter.unsubscribeAll();
    }

    @Override
    public String tag() {
        return null;
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    @Override
    public void moveToLogin() {
        // Opens sign-in in just-sign-in mode for a result under REQUEST_CODE, and
        // handleActivityResult resumes from there.
        SignInActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).justSignIn(true).startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void showLoading() {
        this.progressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        this.progressContainer.setVisibility(View.GONE);
    }

    @Override
    public void success(String code) {
        Intent intent = new Intent();
        intent.putExtra("code", code);

        // The authorization code goes back in the "code" extra under a custom result code, not
        // RESULT_OK.
        setResult(Constants.LORNETOR_APP_RESULT_CODE, intent);

        finish();
    }

    // region Actions
    @Click(R.id.cancel)
    public void onClickedCancel() {
        finish();
    }

    @Click(R.id.confirm)
    public void onClickedConfirm() {
        oauthPresenter.authorizeNative();
    }
    // endregion

    // region Activity Result
    @OnActivityResult(Constants.REQUEST_CODE)
    protected void handleActivityResult(int resultCode, Intent data) {
        // A RESULT_OK or just-login-completed result reruns the presenter's init now that a user
        // is signed in. Any other result, for example a cancelled login, closes the screen.
        switch (resultCode) {
            case Activity.RESULT_OK:
            case Constants.RESULT_JUST_LOGIN_COMPLETED:
                this.oauthPresenter.init();
                break;

            default:
                this.finish();
                break;
        }
    }
    // endregion
}
