/*
 * Sign-up step where the user picks a birthday and submits it through BirthdayPresenter. loadViews
 * hands the fragment-argument user and password to the presenter and calls init. The done button
 * or the keyboard's done action validates the field and calls prepare with the date as yyyy-MM-dd.
 * The view methods here cover the loading dialog, field errors, moving to main, and
 * checkPermission, which asks for RECEIVE_SMS before starting mobile certification for a result. A
 * RESULT_OK from certification sets this activity's result and finishes it.
 */
package com.Lornetor.view.start.signup.birthday;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.model.User;
import com.Lornetor.session.Session;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.DialogUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.utils.view.dialogs.LoadingDialog;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.main.TabActivity_;
import com.Lornetor.view.main.deactivated.DeactivatedActivity_;
import com.Lornetor.view.start.signup.certification.SignUpCertifyMobileActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.functions.Action1;

import unnamed.PermissionCheckView;

@EFragment(R.layout.fragment_birthday)
public class BirthdayFragment extends DefaultFragment implements TextView.OnEditorActionListener, PermissionCheckView {
    @FragmentArg
    User user;
    @FragmentArg
    String password;

    @ViewById(R.id.default_message)
    TextView defaultMessage;
    @ViewById(R.id.birthday)
    MaterialEditText birthdayField;

    @Bean
    BirthdayPresenter presenter;

    private TextView mButtonDone;
    /**
     * The yyyy-MM-dd date passed to prepare. It is written together with the field's displayed
     * text in the picker dialog's OK callback and stays null until then.
     */
    private String mDateOfBirth;

    private LoadingDialog mLoadingDialog;
    /**
     * Never reassigned, so analytics always saves and reports an empty screen name.
     */
    private String screenName = "";
    /**
     * Kept so onDestroy can cancel a pending permission request. Each checkPermission call
     * overwrites it.
     */
    private Subscription permissionSubscription;

    /**
     * setView and setModel come before init, so the presenter has both the view and the model when
     * it starts.
     */
    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), "");
        birthdayField.setOnEditorActionListener(this);

        presenter.setView(this);
        presenter.setModel(user, password);

        mLoadingDialog = new LoadingDialog(getContext());

        presenter.init();
    }

    @Override
    public void showDefaults(boolean visible) {
        invalidateOptionsMenu();
    }

    @Override
    public void onResume() {
        super.onResume();

        sendAnalytics();
    }

    /**
     * Cancels the presenter's requests and any pending permission request before the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        presenter.clearSubscriptions();
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }

        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
    }

    /**
     * Runs each time the menu is built, so the button's enabled state and its label are worked out
     * again from the field and the presenter's user. The label reads done when that user has an
     * email, and next otherwise.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.action_icons_sign_in, menu);

        MenuItem itemDone = menu.findItem(R.id.action_done);
        mButtonDone = (TextView) MenuItemCompat.getActionView(itemDone).findViewById(R.id.sign_in);
        // Enabled only when the field already has text. onBirthdayTextChanged keeps it in step.
        mButtonDone.setEnabled(birthdayField != null && Validation.isNotEmpty(birthdayField.getText().toString()));
        if (Validation.isNotEmpty(presenter.getUser().getEmail())) {
            mButtonDone.setText(R.string.btn_done);
        } else {
            mButtonDone.setText(R.string.btn_next);
        }

        ViewUtils.textAllCaps(mButtonDone);
        mButtonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickedDone();
            }
        });
    }

    /**
     * Home finishes the activity with the backward transition. False is returned for every item,
     * home included.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
        }

        return false;
    }

    private void onClickedDone() {
        if (validateBirthday()) {
            presenter.prepare(mDateOfBirth);
        }
    }

    /**
     * Checks only that the field has text. An empty field gets an error message and blocks
     * prepare.
     */
    private boolean validateBirthday() {
        boolean isValid = true;

        if (! Validation.isNotEmpty(birthdayField.getText().toString())) {
            birthdayField.setError(getString(R.string.error_field_enter_content));
            isValid = false;
        }

        return isValid;
    }

    /**
     * Each edit clears the error and enables the button only while text is present. The button is
     * null until the menu has been built.
     */
    @TextChange(R.id.birthday)
    void onBirthdayTextChanged() {
        birthdayField.setError(null);
        boolean isValid = Validation.isNotEmpty(birthdayField.getText().toString());
        if (mButtonDone != null)
            mButtonDone.setEnabled(isValid);
    }

    /**
     * The picker opens at today, and selected starts as now, so pressing OK with no change gives
     * today's date. Months are zero-based: picking 5 March 1990 calls onDateChanged(1990, 2, 5).
     * After OK, mDateOfBirth is "1990-03-05", while the field shows the resource format.
     */
    @Click(R.id.birthday)
    void onBirthdayClicked() {
        final Calendar today = Calendar.getInstance();
        final Calendar selected = Calendar.getInstance();

        View mDateTimeView = LayoutInflater.from(getContext()).inflate(R.layout.view_date_picker, null);
        DatePicker mDatePicker = (DatePicker) mDateTimeView.findViewById(R.id.date_picker);
        mDatePicker.setCalendarViewShown(false);
        mDatePicker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                selected.set(year, monthOfYear, dayOfMonth);
            }
        });

        new MaterialDialog.Builder(getContext())
                .title(R.string.modal_birthday_title)
                .customView(mDateTimeView, false)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        birthdayField.setText(ViewUtils.getDateStringFromFormatter(selected.getTime(), getString(R.string.time_y_m_d)));
                        mDateOfBirth = ViewUtils.getDateStringFromFormatter(selected.getTime(), "yyyy-MM-dd");
                    }
                })
                .show();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // The mask drops the IME flag bits so that only the action is compared. Done runs the same
        // path as the button and is consumed; other actions return false.
        switch (actionId & EditorInfo.IME_MASK_ACTION) {
            case EditorInfo.IME_ACTION_DONE:
                onClickedDone();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setResultOK() {
        getActivity().setResult(Activity.RESULT_OK);
    }

    /**
     * A deactivated session goes to the deactivated screen and any other session to the tabs. This
     * activity is finished in both cases, and the account-creation event is sent afterwards.
     */
    @Override
    public void moveToMain() {
        if (Session.sharedManager().isDeactivated()) {
            DeactivatedActivity_.intent(this)
                    .start();
        } else {
            TabActivity_.intent(this)
                    .start();
        }
        getActivity().finish();

        // tracking
        eventTracker.sendEvent(Category.ACCOUNT.value(), Action.CREATE_ACCOUNT.value(), "", 1L);
    }

    @Override
    public void showLoadingScreen() {
        mLoadingDialog.show();
    }

    @Override
    public void hideLoadingScreen() {
        invalidateOptionsMenu();
        mLoadingDialog.dismiss();
    }

    /**
     * CLEAR_TOP closes activities above an existing certification screen in the task. REQUEST_CODE
     * ties the answer to onResult.
     */
    public void moveToCertification(User user, String password) {
        SignUpCertifyMobileActivity_.intent(this)
                .user(user)
                .password(password)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .startForResult(Constants.REQUEST_CODE);
    }

    /**
     * If granted, the flow goes on to certification with the same user and password. If denied,
     * the permission dialog is shown and the user stays here.
     */
    @Override
    public void checkPermission(final User user, final String password) {
        permissionSubscription = RxPermissions.getInstance(getContext())
                .request(Manifest.permission.RECEIVE_SMS)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        onPermissionResult(aBoolean);
                    }

                    public void onPermissionResult(Boolean isGranted) {
                        if (isGranted) {
                            moveToCertification(user, password);
                        } else {
                            DialogUtils.showDeniedPermissionDialog(getContext());
                        }
                    }
                });
    }

    public void showFailError(String message) {
        birthdayField.setError(message);
    }

    /**
     * Any other result code, such as a cancel, leaves this screen open.
     */
    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            setResultOK();
            getActivity().finish();
        }
    }

}
