/*
 * Lets the user type a four-character confirmation code for a mobile number and, once the
 * presenter reports success, records that number as verified in the session and closes the host
 * activity with a result. The country code and number arrive as fragment arguments and are passed
 * to the presenter when the views are bound. The code field is held in a static field, so
 * setConfirmationCode can fill it from outside while a view exists. The done button comes from the
 * options menu, and the keyboard's done action does the same thing.
 */
package com.Lornetor.view.mobilecertification.confirm;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Mobile;
import com.Lornetor.session.Session;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.defaults.DefaultFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import unnamed.IntroView;

@EFragment(R.layout.fragment_enter_certify_mobile_code)
public class ConfirmMobileFragment extends DefaultFragment implements IntroView {

    /**
     * Filled from the fragment arguments before the view exists; these values go both to the
     * presenter and into the Mobile saved on success.
     */
    @FragmentArg String countryCode;
    @FragmentArg String mobileNumber;

    @Bean ConfirmMobilePresenter presenter;
    @ViewById(R.id.error_containter)   View errorContainer;
    /**
     * Static, so it is shared by every instance and points at the code field of whichever view was
     * bound most recently.
     */
    @ViewById(R.id.confirmation_code)  static EditText confirmationCode;

    /**
     * Assigned only in onCreateOptionsMenu, so it may still be null when the text first changes;
     * that is why onCodeTextChanged checks for null.
     */
    TextView doneButton;

    /**
     * Runs after each view binding, so the presenter gets the view and the mobile info again
     * whenever the view is recreated.
     */
    @AfterViews
    public void loadViews() {
        ActivityUtils.setRootNavigation(getSupportActionBar(), R.string.placeholder_mobile_number);

        presenter.setView(this);
        presenter.setMobileInfo(countryCode, mobileNumber);

        setKeyboardDoneAction();
    }

    @Override
    public void onDestroyView() {
        View root = getView();
        // Clears the static field only while it still refers to this fragment's own field; if
        // another instance has bound its view since, the field belongs to that view and is kept.
        if (root != null && root.findViewById(R.id.confirmation_code) == confirmationCode) {
            confirmationCode = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancels any confirmation request still running, so its callbacks cannot reach this
        // fragment after it is destroyed.
        presenter.unsubscribeAll();

        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {}

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        View doneView = MenuItemCompat.getActionView(menu.findItem(R.id.action_next));

        doneButton = (TextView) doneView.findViewById(R.id.next);
        doneButton.setText(R.string.btn_done);
        ViewUtils.textAllCaps(doneButton);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCode();
            }
        });
    }

    private void confirmCode() {
        String code = confirmationCode.getText().toString();

        // Only exactly four characters are sent: "1234" goes to the presenter, while "123" or
        // "12345" show the error instead.
        if (Validation.isNotEmpty(code) && code.length() == 4) {
            presenter.confirmCode(code);
        } else {
            confirmationCode.setError(getString(R.string._00002));
        }
    }

    @Override
    public void moveToMain() {
        Mobile mobile = new Mobile();
        mobile.setCountryCode(countryCode);
        mobile.setPhoneNumber(mobileNumber);
        mobile.setVerified(true);

        // The verified mobile is stored on the session user before the result is returned, so the
        // stored user is up to date when the activity finishes.
        Session.sharedManager().getUser().setMobile(mobile);

        Intent returnIntent = new Intent();
        // Only the number goes into the result; the country code is kept only in the session's
        // Mobile.
        returnIntent.putExtra("mobile", mobileNumber);
        getActivity().setResult(Constants.RESULT_MODEL, returnIntent);
        getActivity().finish();
    }

    @Override
    public void showError(String message) {
        // The message is not shown; any error just reveals the fixed error container.
        errorContainer.setVisibility(View.VISIBLE);
    }

    @Click(R.id.go_back)
    public void onClickedGoBack() { getActivity().onBackPressed(); }

    private void setKeyboardDoneAction() {
        confirmationCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    confirmCode();
                }

                // Returning false lets the editor also carry out its default handling of the
                // action.
                return false;
            }
        });
    }

    @TextChange(R.id.confirmation_code)
    void onCodeTextChanged() {
        boolean isNotEmpty = Validation.isNotEmpty(confirmationCode.getText().toString());

        // Any non-empty text enables the button; the four-character rule is applied only when the
        // code is confirmed.
        if (doneButton != null && isNotEmpty) {
            doneButton.setEnabled(true);
        } else if (doneButton != null) {
            doneButton.setEnabled(false);
        }

        // While typing, only text longer than four characters is flagged: "12345" shows the error,
        // while "123" clears it but is still rejected on confirm.
        if (confirmationCode.getText().toString().length() > 4) {
            confirmationCode.setError(getString(R.string._00002));
        } else {
            confirmationCode.setError(null);
        }
    }

    /**
     * Works only while a view is bound.
     */
    public static void setConfirmationCode(String code) {
        // setText fires the text watcher, so the done button state and the length error update
        // just as they would for typed input.
        confirmationCode.setText(code);
    }

}
