/*
 * Drives the sign-up step where the user enters either a mobile number or an email address, with a
 * toggle that cross-fades between the two input containers. The generated subclass binds the views
 * and then calls loadViews, which hands the fragment and role to InputPresenter, picks a default
 * country and requests the permission for the current mode; a granted permission lets the
 * presenter load account data for that field. Text changes enable the Next action-bar button, and
 * Next or the keyboard Done action validates the active field and passes it to the presenter. The
 * presenter answers through InputView callbacks that open the password or user-selection screen
 * for a result, and a RESULT_OK from either is passed back to the hosting activity before it
 * finishes.
 */
package com.Lornetor.view.start.signup.input;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.CountryInfo;
import com.Lornetor.model.User;
import com.Lornetor.model_list.CountryInfoes;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.DialogUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.cache.CountryCache;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.utils.view.TextSpannable;
import com.Lornetor.utils.view.dialogs.LoadingDialog;
import com.Lornetor.view.custom.ClickSpan;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.hybrid.PrivacyPolicyActivity_;
import com.Lornetor.view.hybrid.TermsOfServiceActivity_;
import com.Lornetor.view.start.signup.password.PasswordActivity_;
import com.Lornetor.view.start.signup.select.SignUpUsersActivity_;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.Locale;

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

@EFragment(R.layout.fragment_sign_up_new)
public class InputFragment extends DefaultFragment implements TextView.OnEditorActionListener, InputView {

    @ViewById(R.id.policy)
    TextView policyView;

    @ViewById(R.id.default_message)
    TextView defaultMessageView;

    @ViewById(R.id.phone_number)
    MaterialEditText phoneNumberInput;

    @ViewById(R.id.country_code)
    TextView countryCodeView;

    @ViewById(R.id.country)
    TextView countryView;

    @ViewById(R.id.email)
    MaterialEditText emailInput;

    @ViewById(R.id.mobile_container)
    LinearLayout mobileContainer;

    @ViewById(R.id.email_container)
    LinearLayout emailContainer;

    @ViewById(R.id.toggle)
    TextView toggleView;

    /**
     * Sign-up role from the fragment arguments; handed to the presenter as its model in loadViews,
     * and still null when the argument was not supplied.
     */
    @FragmentArg
    String role;

    @Bean
    InputPresenter presenter;

    /**
     * Next button taken from the options menu's action view; it stays null until
     * onCreateOptionsMenu runs, which is why onInputTextChanged checks it before use.
     */
    private TextView buttonNext;

    private LoadingDialog mLoadingDialog;

    /**
     * Holds the most recent permission request; each checkPermission call replaces it, and
     * onDestroy unsubscribes whatever it holds at that point.
     */
    private Subscription permissionSubscription;

    /**
     * Country chosen in setDefaultCountry; its ISO and numeric codes drive phone validation, dash
     * formatting and the code passed to the selection screen.
     */
    private CountryInfo mSelectedCountryInfo;
    private String screenName = "";

    enum  InputMode {
        MOBILE,
        EMAIL
    }

    /**
     * Active input mode; it decides which field validate, isEnabled and onInputTextChanged look
     * at, and only setMobileView and setEmailView change it.
     */
    private InputMode currentTab = InputMode.MOBILE;

    /**
     * Runs once views are bound. The presenter must get its view and model before setDefaults,
     * because setDefaults ends in checkPermission, whose granted branch calls into the presenter.
     */
    @AfterViews
    public void loadViews() {

        ActivityUtils.setNavigation(getSupportActionBar(), "");

        presenter.setView(this);
        presenter.setModel(role);

        setSpan();

        ViewUtils.textAllCaps(toggleView);

        mLoadingDialog = new LoadingDialog(getContext());

        // The email container starts hidden. INVISIBLE still takes part in layout, so its height
        // is known when setEmails slides the policy text by the height difference; GONE is used
        // below Honeycomb.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            emailContainer.setVisibility(View.GONE);
        }else{
            emailContainer.setVisibility(View.INVISIBLE);
        }

        emailInput.setOnEditorActionListener(this);
        phoneNumberInput.setOnEditorActionListener(this);

        setDefaults();
    }

    private void setDefaults() {
        setDefaultMobileInput();
        setDefaultCountry();

        // The mobile/email toggle is hidden for Japan
        if ( CountryCache.get().isJP() ) {
            toggleView.setVisibility(View.GONE);
        }

        // currentTab is MOBILE here after setDefaultMobileInput, so the first request is always
        // for phone-state permission.
        checkPermission(currentTab);
    }

    private void setDefaultMobileInput() {
        setMobileView();
        // Same split as in loadViews: API 11 and above keep the email container INVISIBLE, API 10
        // and below use GONE.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            emailContainer.setVisibility(View.INVISIBLE);
        } else {
            emailContainer.setVisibility(View.GONE);
        }
        mobileContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a page start on every resume, not only at creation, using the screen name of
        // whichever tab is shown at that moment.
        sendAnalyticsForTab();
    }

    @Override
    public void onDestroy() {
        // Unsubscribes the presenter and the pending permission request before teardown, so a late
        // permission result does not call into a destroyed fragment.
        presenter.unsubscribe();
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }
        super.onDestroy();
    }


    /**
     * analytics for individual tab
     */
    private void sendAnalyticsForTab() {
        // Maps the tab to its screen name, e.g. EMAIL gives "Join 02 Email"; the name is then
        // saved and sent as a page start. eventTracker is assigned in the generated subclass's
        // init_.
        switch (currentTab)
        {
            case MOBILE:
                screenName = "Join 02 Mobile";
                CLog.e("SCREEN NAME : " + screenName);
                break;
            case EMAIL:
                screenName = "Join 02 Email";
                CLog.e("SCREEN NAME : " + screenName);
                break;
        }

        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
    }

    /**
     * common analytics
     */
    @Override
    public void sendAnalytics() {
    }

    private void setDefaultCountry() {

        // Uses the country resolved for the device when one is available, otherwise the US entry;
        // the labels show its name and its code with a plus, e.g. code 81 is shown as "+81".
        mSelectedCountryInfo = CountryInfoes.getAvailableCurrentCountryInfo(getActivity());

        if (mSelectedCountryInfo == null) {
            mSelectedCountryInfo = CountryInfoes.getCountryInfoWithIso(getActivity(), "US");
        }

        countryView.setText(mSelectedCountryInfo.getCountry());
        countryCodeView.setText("+" + mSelectedCountryInfo.getCountryCode());
    }

    private void setSpan() {
        // Builds the agreement sentence with clickable spans. The same strings serve as span
        // contents and as tags, so the tag handed to clickPolicyListener equals the visible link
        // text.
        TextSpannable.with(policyView, false).
                setListener(clickPolicyListener).setFormat(R.string.message_join_press_next_if_you_agree_with_terms_android).
                setContents(getSpanContents()).setTags(getSpanContents()).
                generate();
    }

    private Object[] getSpanContents() {
        return new Object[] {
                getString(R.string.field_support_terms_of_service),
                getString(R.string.field_support_privacy_policy)
        };
    }

    /**
     * Opens the terms screen when the tag equals the terms string; any other tag, including the
     * privacy link's, opens the privacy policy.
     */
    private ClickSpan.OnClickListener clickPolicyListener = new ClickSpan.OnClickListener() {
        @Override
        public void onClick(View view, Object tag) {
            String s = (String)tag;
            if ( getString(R.string.field_support_terms_of_service).equals(s) ) {
                TermsOfServiceActivity_.intent(InputFragment.this).start();
            } else {
                PrivacyPolicyActivity_.intent(InputFragment.this).start();
            }
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The Next entry uses a custom action view, so its TextView gets its own click listener
        // and its clicks do not reach onOptionsItemSelected.
        inflater.inflate(R.menu.action_icons_next, menu);

        final MenuItem nextItem = menu.findItem(R.id.action_next);
        View actionView = MenuItemCompat.getActionView(nextItem);

        buttonNext = (TextView)actionView.findViewById(R.id.next);
        // The initial enabled state comes from the current field, so each time the menu is rebuilt
        // (hideLoadingScreen invalidates it) the button matches the entered text.
        buttonNext.setEnabled(isEnabled());

        ViewUtils.textAllCaps(buttonNext);

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickedNext();
            }
        });
    }

    /**
     * True when the field of the active tab has text; the other field is ignored, so leftover
     * email text does not enable Next in mobile mode.
     */
    private boolean isEnabled() {
        boolean result = false;
        switch (currentTab) {
            case MOBILE:
                result = Validation.isNotEmpty(phoneNumberInput.getText().toString());
                break;
            case EMAIL:
                result = Validation.isNotEmpty(emailInput.getText().toString());
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up finishes the activity with the reverse transition; false is returned in every case,
        // so the item is never reported as consumed.
        switch(item.getItemId())
        {
            case android.R.id.home:
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
                break;
        }

        return false;
    }

    /**
     * Shared by the Next button and the keyboard Done action; nothing is sent to the presenter
     * unless validate passes.
     */
    private void onClickedNext() {
        if (validate()) {
            ClientOp op;
            String val;

            if (currentTab == InputMode.MOBILE) {
                op = ClientOp.MOBILE;
                try{
                    // Element 1 of the split result is sent as the number; if the array has no
                    // such element, the raw field text is sent instead.
                    val = CountryInfoes.getCountryCodeAndMobile(getActivity(), phoneNumberInput.getText().toString())[1];
                }catch (IndexOutOfBoundsException e){
                    AppUtils.printStackTrace(e);
                    val = phoneNumberInput.getText().toString();
                }
            } else {
                op = ClientOp.EMAIL;
                val = emailInput.getText().toString();
            }

            // The country code is sent without its plus sign, e.g. "+82" becomes "82".
            presenter.checkUserForSignUp(op, val, countryCodeView.getText().toString().replace("+", ""));
        }
    }

    @Override
    public void showLoadingScreen() {
        mLoadingDialog.show();
    }

    @Override
    public void hideLoadingScreen() {
        // Rebuilds the options menu so the Next button is recreated with isEnabled's current
        // state.
        invalidateOptionsMenu();
        mLoadingDialog.dismiss();
    }

    /**
     * Checks the active field only: empty text gets the enter-content error, text that fails the
     * phone or email check gets the invalid-input error, and either case returns false.
     */
    private boolean validate() {
        boolean result = false;

        switch (currentTab) {
            case MOBILE:
                String sMobile = phoneNumberInput.getText().toString();
                if (!Validation.isNotEmpty(sMobile)) {
                    phoneNumberInput.setError(getString(R.string.error_field_enter_content));
                    break;
                }
                // Phone validity is judged against the selected country's ISO code and numeric
                // code, so changing the country changes what passes.
                if (!Validation.isPhoneNumber(sMobile, mSelectedCountryInfo.getCountryCodeISO(), mSelectedCountryInfo.getCountryCode())) {
                    phoneNumberInput.setError(getString(R.string.error_input_invalid));
                    break;
                }

                result = true;
                break;

            case EMAIL:
                String sEmail = emailInput.getText().toString();
                if (!Validation.isNotEmpty(sEmail)) {
                    emailInput.setError(getString(R.string.error_field_enter_content));
                    break;
                }
                if (!Validation.isEmail(sEmail)) {
                    emailInput.setError(getString(R.string.error_input_invalid));
                    break;
                }

                result = true;
                break;
            default:
                result = true;
                break;
        }

        return result;
    }

    /**
     * Runs for edits in either field. Errors on both fields are cleared on any keystroke, and Next
     * is enabled only when the edited field belongs to the active tab and has text, so an edit in
     * the hidden field disables it.
     */
    @TextChange({R.id.phone_number, R.id.email})
    void onInputTextChanged(CharSequence text, TextView view) {
        boolean next = false;

        phoneNumberInput.setError(null);
        emailInput.setError(null);

        switch (currentTab) {
            case MOBILE:

                if (view.getId() == R.id.phone_number) {
                    if (Validation.isNotEmpty(phoneNumberInput.getText().toString())) {
                        next = true;
                    }
                }

                String mobile = phoneNumberInput.getText().toString();
                if ( Validation.isNotEmpty(mobile) ) {
                    // Reformats the number with dashes for the selected country. setText triggers
                    // this method again, and the nested call stops changing the text once it
                    // equals its formatted form; the cursor is moved to the end because setText
                    // resets it.
                    String v = ViewUtils.convertMobileWithDash(mobile, mSelectedCountryInfo.getCountryCodeISO().toUpperCase(Locale.US));
                    if ( !mobile.equals(v) ) {
                        phoneNumberInput.setText(v);
                        phoneNumberInput.setSelection(phoneNumberInput.getText().length());
                    }
                }

                break;
            case EMAIL:

                if (view.getId() == R.id.email) {
                    if (Validation.isNotEmpty(emailInput.getText().toString())) {
                        next = true;
                    }
                }

                break;
            default:
                break;
        }

        if ( buttonNext != null ) {
            buttonNext.setEnabled(next);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;

        // Masking strips flag bits from actionId so only the action itself is compared; only Done
        // is consumed, and every other action returns false to get the default handling.
        switch (actionId & EditorInfo.IME_MASK_ACTION) {
            case EditorInfo.IME_ACTION_DONE:
                onClickedNext();
                result = true;
                break;
            default:
                break;
        }

        return result;
    }

    @Click(R.id.toggle)
    public void clickedToggle(View view) {
        TextView tv = (TextView)view;
        switch(currentTab)
        {
            case MOBILE:
            {
                setEmails();
                sendAnalyticsForTab();
                checkPermission(InputMode.EMAIL);
                break;
            }
            case EMAIL:
            {
                setMobiles();
                sendAnalyticsForTab();
                checkPermission(InputMode.MOBILE);
                break;
            }
        }

        // The view switch replaced the toggle's label, so caps are applied again to the new text.
        ViewUtils.textAllCaps(tv);
    }


    private void setEmailView() {
        toggleView.setText(getString(R.string.btn_join_with_mobile));

        defaultMessageView.setText(getString(R.string.message_join_email));
        currentTab = InputMode.EMAIL;

        emailInput.requestFocus();
    }

    /**
     * Cross-fades from the mobile container to the email container over 200 ms. Both are made
     * visible at the start so the fades overlap, and at the end only the email container stays
     * visible.
     */
    private void setEmails() {
        setEmailView();

        // Next reflects whatever email text is already entered.
        buttonNext.setEnabled(Validation.isNotEmpty(emailInput.getText().toString()));
        YoYo.with(Techniques.FadeOut)
                .duration(200)
                .playOn(mobileContainer);

        YoYo.with(Techniques.FadeIn)
                .duration(200)
                .withListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        mobileContainer.setVisibility(View.VISIBLE);
                        emailContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            mobileContainer.setVisibility(View.INVISIBLE);
                        } else {
                            mobileContainer.setVisibility(View.GONE);
                        }
                        emailContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {}

                    @Override
                    public void onAnimationRepeat(Animator animation) {}

                })
                .playOn(emailContainer);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            // Slides the policy text by the height difference, e.g. an email container of 120 px
            // and a mobile container of 200 px give -80, moving it up 80 px; at the end the mobile
            // container is removed from layout and the translation is reset to 0, so the new
            // layout position takes over.
            ObjectAnimator an = ObjectAnimator.ofFloat(policyView, "translationY", emailContainer.getHeight() - mobileContainer.getHeight());
            an.setDuration(200).addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    mobileContainer.setVisibility(View.GONE);
                    ObjectAnimator.ofFloat(policyView, "translationY", 0).setDuration(0).start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}

            });

            an.start();
        }
    }

    private void setMobileView() {
        toggleView.setText(getString(R.string.btn_join_with_email));

        defaultMessageView.setText(getString(R.string.message_join_mobile_number));

        currentTab = InputMode.MOBILE;

        phoneNumberInput.requestFocus();
    }

    /**
     * Reverse cross-fade without the policy-text slide: the mobile container fades in and ends
     * VISIBLE, while the email container fades out and ends INVISIBLE, or GONE on API 10 and
     * below.
     */
    private void setMobiles() {
        setMobileView();

        buttonNext.setEnabled(Validation.isNotEmpty(phoneNumberInput.getText().toString()));
        YoYo.with(Techniques.FadeIn)
                .duration(200)
                .playOn(mobileContainer);

        YoYo.with(Techniques.FadeOut)
                .duration(200)
                .withListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        mobileContainer.setVisibility(View.VISIBLE);
                        emailContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mobileContainer.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            emailContainer.setVisibility(View.INVISIBLE);
                        } else {
                            emailContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {}

                    @Override
                    public void onAnimationRepeat(Animator animation) {}

                })
                .playOn(emailContainer);
    }

    @Override
    public void showAccountMobile(String mobile) {
        if ( Validation.isNotEmpty(mobile) ) {
            phoneNumberInput.setText(mobile);
            phoneNumberInput.setSelection(phoneNumberInput.getText().length());
        }

        if ( !AppUtils.isTablet(getActivity()) || AppUtils.hasPhoneNumber(getActivity()) ) {
            phoneNumberInput.requestFocus();
        }
    }

    @Override
    public void showAccountEmail(String email) {
        if ( Validation.isNotEmpty(email) ) {
            emailInput.setText(email);
            emailInput.setSelection(emailInput.getText().length());
        }
    }

    @Override
    public void moveToPassword(User model) {
        PasswordActivity_.intent(this).
                user(model).
                flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void moveToSelection(String users, String identity, String role) {
        SignUpUsersActivity_.intent(this).
                users(users).
                identity(identity).
                countryCode(mSelectedCountryInfo.getCountryCode()).
                role(role).
                flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                startForResult(Constants.REQUEST_CODE);
    }

    /**
     * Asks for GET_ACCOUNTS in email mode and READ_PHONE_STATE in mobile mode. When granted, the
     * presenter loads the account value for that mode; when refused, a denied-permission dialog is
     * shown.
     */
    private void checkPermission(final InputMode mode) {
        permissionSubscription = RxPermissions.getInstance(getContext())
                .request( mode == InputMode.EMAIL ? Manifest.permission.GET_ACCOUNTS : Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            switch (mode) {
                                case MOBILE:
                                    presenter.loadAccountMobile();
                                    break;
                                case EMAIL:
                                    presenter.loadAccountEmail();
                                    break;
                            }
                        } else {
                            DialogUtils.showDeniedPermissionDialog(getContext());
                        }
                    }
                });
    }

    @Override
    public void setResultOK() {
        getActivity().setResult(Activity.RESULT_OK);
    }

    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int result) {
        switch(result)
        {
            case Activity.RESULT_OK:
            {
                setResultOK();
                getActivity().finish();
                break;
            }
        }
    }
}
