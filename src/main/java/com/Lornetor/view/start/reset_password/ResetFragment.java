/*
 * Screen where a user enters an email or phone number to reset a password. The Next action in the
 * menu is enabled only while the field has text. Tapping Next or pressing Done validates the input
 * and passes it to the presenter with an EMAIL or MOBILE operation and the current country code.
 * The presenter reports back through the PermissionView methods: field errors, a move to user
 * selection, or a RECEIVE_SMS permission request that leads to mobile certification. Both child
 * screens share Constants.REQUEST_CODE, and their OK or back results are passed up before this
 * activity finishes.
 */
package com.Lornetor.view.start.reset_password;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.CountryInfo;
import com.Lornetor.model.User;
import com.Lornetor.model_list.CountryInfoes;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.DialogUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.utils.view.dialogs.LoadingDialog;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.start.reset_password.certification.CertifyMobileActivity_;
import com.Lornetor.view.start.reset_password.select.ResetUsersActivity_;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.functions.Action1;

import unnamed.PermissionView;

@EFragment(R.layout.fragment_reset_password)
public class ResetFragment extends DefaultFragment
        implements TextView.OnEditorActionListener, PermissionView {

    @Bean
    ResetPresenter presenter;

    @ViewById(R.id.identity)
    MaterialEditText identityInput;

    /**
     * May be null when no available country is found. Then phone-number validation is skipped and
     * a null country code is sent to checkUsers.
     */
    private CountryInfo countryInfo;
    /**
     * Null until the options menu is created, which is why onTextChangesOnContent checks it before
     * use.
     */
    private TextView buttonNext;

    private String screenName = "Reset PW";
    private LoadingDialog mLoadingDialog;

    /**
     * Kept so onDestroy can cancel a permission request that is still pending.
     */
    private Subscription permissionSubscription;

    /**
     * Runs once views are bound. It must run before showLoadingScreen or hideLoadingScreen, which
     * use the dialog created at its end.
     */
    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_reset_pw);

        countryInfo = CountryInfoes.getAvailableCurrentCountryInfo(getActivity());
        presenter.setView(this);

        identityInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done submits like the Next button. Returning false leaves the event unconsumed,
                // so default IME handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onClickedNext();
                }

                return false;
            }
        });

        mLoadingDialog = new LoadingDialog(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        // Cancels the presenter's requests and any pending permission request, so their callbacks
        // cannot reach a destroyed fragment.
        presenter.unsubscribeAll();
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.action_icons_next, menu);

        MenuItem next = menu.findItem(R.id.action_next);
        // The Next item uses a custom action view, so clicks are caught on its inner TextView, not
        // through onOptionsItemSelected.
        buttonNext = (TextView) MenuItemCompat.getActionView(next).findViewById(R.id.next);
        // Disabled until text is entered; onTextChangesOnContent enables it later.
        buttonNext.setEnabled(false);
        ViewUtils.textAllCaps(buttonNext);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickedNext();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Closing uses a custom transition. Returning false for every item leaves other
            // handlers free to act.
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
        }

        return false;
    }

    private void onClickedNext() {
        if (validateIdentity()) {
            String identity = identityInput.getText().toString().trim();
            presenter.checkUsers(getOp(identity), identity,
                    countryInfo != null ? countryInfo.getCountryCode() : null);
        }
    }

    /**
     * Anything that is not a valid email is treated as mobile, including text without "@" that was
     * never phone-checked because countryInfo was null.
     */
    private ClientOp getOp(String identity) {
        if (Validation.isEmail(identity)) {
            return ClientOp.EMAIL;
        } else {
            return ClientOp.MOBILE;
        }
    }

    /**
     * Returns true only when no error was set. For example, "abc@" contains "@" but is not an
     * email, so it is invalid. Text without "@" is checked as a phone number for the current
     * country. If countryInfo is null, any non-empty text without "@" passes.
     */
    private boolean validateIdentity() {
        String identity = identityInput.getText().toString();

        if (!Validation.isNotEmpty(identity)) {
            identityInput.setError(getString(R.string.error_field_enter_content));
        } else if (identity.contains("@") && !Validation.isEmail(identity)) {
            identityInput.setError(getString(R.string.error_input_invalid));
        } else if (!identity.contains("@")
                && (countryInfo != null
                && !Validation.isPhoneNumber(
                identity, countryInfo.getCountryCodeISO(), countryInfo.getCountryCode()))) {
            identityInput.setError(getString(R.string.error_input_invalid));
        } else {
            return true;
        }

        return false;
    }

    /**
     * Each edit clears the old error and enables Next only for non-empty text, even before it is
     * validated.
     */
    @TextChange(R.id.identity)
    public void onTextChangesOnContent() {
        identityInput.setError(null);

        boolean enable = Validation.isNotEmpty(identityInput.getText().toString());

        if (buttonNext != null) {
            buttonNext.setEnabled(enable);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Masking drops the IME option flags, so only the action id itself is compared with
        // IME_ACTION_DONE.
        switch (actionId & EditorInfo.IME_MASK_ACTION) {
            case EditorInfo.IME_ACTION_DONE:
                onClickedNext();
                return true;
        }
        return false;
    }

    public void setResultOK() {
        getActivity().setResult(Activity.RESULT_OK);
    }

    public void showErrorDialog(String message) {
        new MaterialDialog.Builder(getContext())
                .content(message)
                .positiveText(R.string.btn_ok)
                .show();
    }

    @Override
    public void showFailError(String message) {
        identityInput.setError(message);
    }

    @Override
    public void moveToSelection() {
        ResetUsersActivity_
                .intent(this)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .startForResult(Constants.REQUEST_CODE);
    }

    public void moveToCertification(User user) {
        CertifyMobileActivity_
                .intent(this)
                .user(user)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .startForResult(Constants.REQUEST_CODE);
    }

    /**
     * Certification opens only if RECEIVE_SMS is granted; otherwise a denied-permission dialog is
     * shown. The user is captured so the callback can pass it on.
     */
    @Override
    public void checkPermission(final User user) {
        permissionSubscription = RxPermissions.getInstance(getContext())
                .request(Manifest.permission.RECEIVE_SMS)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        onPermissionResult(granted);
                    }

                    public void onPermissionResult(Boolean granted) {
                        if (granted) {
                            moveToCertification(user);
                        } else {
                            DialogUtils.showDeniedPermissionDialog(getContext());
                        }
                    }
                });
    }

    /**
     * RESULT_OK and RESULT_BACK are passed to the parent activity before it finishes. Any other
     * code, such as a cancel, leaves this screen open so the user can try again.
     */
    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            setResultOK();
            getActivity().finish();
        } else if (resultCode == Constants.RESULT_BACK) {
            getActivity().setResult(Constants.RESULT_BACK);
            getActivity().finish();
        }
    }

    @Override
    public void showLoadingScreen() {
        mLoadingDialog.show();
    }

    @Override
    public void hideLoadingScreen() {
        mLoadingDialog.dismiss();
    }
}
