/*
 * Shows the number the code was sent to and takes a four-digit pincode, which is passed to the
 * presenter. The presenter drives this fragment back through the CountdownView methods: loading
 * states, error dialogs, the resend countdown and the move to the main screen. A full code submits
 * itself whether it is typed, confirmed with the keyboard's done action, or written into the
 * shared static input by setConfirmationCode. The resend link stays disabled while a
 * CountDownTimer counts down the remaining seconds.
 */
package com.Lornetor.view.start.signup.certification;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.session.Session;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.view.dialogs.LoadingDialog;
import com.Lornetor.view.custom.LoadingView;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.main.TabActivity_;
import com.Lornetor.view.main.deactivated.DeactivatedActivity_;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import unnamed.CountdownView;

/**
 * Sign-up step 5: the SMS code sent to the new user's number. A complete code (typed or filled
 * in from the SMS by SMSReceiveNew) finishes the sign-up.
 */
@EFragment(R.layout.fragment_mobile_confirmation)
public class SignUpCertifyMobileFragment extends DefaultFragment implements CountdownView {
    /**
     * Number of characters expected; both onPincodeChanged and submit compare against it.
     */
    private static final int PINCODE_LENGTH = 4;

    private String screenName = "Sign up mobile verification";

    @FragmentArg
    User user;

    @FragmentArg
    String password;

    @Bean
    SignUpCertifyMobilePresenter presenter;

    @ViewById(R.id.progress_bar)
    LoadingView progressBar;

    @ViewById(R.id.information)
    TextView informationText;

    /**
     * Static so the static setConfirmationCode can reach it; each binding overwrites it with that
     * instance's view.
     */
    @ViewById(R.id.pincode)
    static MaterialEditText pincodeInput;

    @ViewById(R.id.resend)
    TextView resendText;

    private LoadingDialog mLoadingDialog;
    private CountDownTimer timer;

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), "");

        // For example, country code 82 and number 1012345678 give "+82 1012345678", then a line
        // break and the prompt text.
        String text = "+" + user.getMobile().getCountryCode(getContext()) + " " + user.getPhoneNumber() + "\n";
        informationText.setText(text + getString(R.string.message_mobile_verify_code));

        mLoadingDialog = new LoadingDialog(getContext());

        pincodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after submit.
                return false;
            }
        });

        // View and model are set before init, so the presenter has both when init runs.
        presenter.setView(this);
        presenter.setModel(user, password);
        presenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalytics();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
    }

    @Override
    public void onDestroyView() {
        View root = getView();
        // Clears the static field only while it still points at this fragment's pincode view, so a
        // view bound by a newer instance is not wiped.
        if (root != null && root.findViewById(R.id.pincode) == pincodeInput) {
            pincodeInput = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps the timer from ticking after the fragment is destroyed.
        cancelCounting();
        presenter.unsubscribeAll();
        super.onDestroy();
    }

    public static void setConfirmationCode(String confirmationCode) {
        pincodeInput.setText(confirmationCode);
    }

    @TextChange(R.id.pincode)
    void onPincodeChanged() {
        // Runs on every text change, including text written by setConfirmationCode; only a length
        // of exactly four submits.
        if (pincodeInput.getText().length() == PINCODE_LENGTH) {
            submit();
        }
    }

    private void submit() {
        // Trimming can shorten a four-character entry: " 123" passes the watcher's length check
        // but becomes "123", so the error is shown and signUp is not called.
        String pincode = pincodeInput.getText().toString().trim();

        if (pincode.length() != PINCODE_LENGTH) {
            pincodeInput.setError(getString(R.string._00002));
            return;
        }

        presenter.signUp(pincode);
    }

    @Click(R.id.resend)
    void clickedResend() {
        presenter.certify();
    }

    // region CountdownView
    @Override
    public void showErrorDialog(String message) {
        new MaterialDialog.Builder(getContext())
                .content(message)
                .positiveText(R.string.btn_ok)
                .show();

        // After an error, neither the spinner nor the resend link stays visible until showLoading
        // or hideLoading changes them.
        progressBar.setVisibility(View.GONE);
        resendText.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingScreen() {
        mLoadingDialog.show();
    }

    @Override
    public void hideLoadingScreen() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void moveToMain() {
        // Deactivated accounts go to their own screen, while others open the tab screen with
        // FLAG_ACTIVITY_CLEAR_TOP; the host activity finishes in both cases.
        if (Session.sharedManager().isDeactivated()) {
            DeactivatedActivity_.intent(this).start();
        } else {
            TabActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        }
        getActivity().finish();
    }

    @Override
    public void setResultOK() {
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        resendText.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        resendText.setVisibility(View.VISIBLE);
    }

    @Override
    public void startCounting(int seconds) {
        // Cancelling first keeps a single timer alive, so repeated calls never leave two timers
        // writing the label.
        cancelCounting();

        resendText.setEnabled(false);
        // The long multiply avoids int overflow for large counts; 60 seconds gives 60000 ms with a
        // tick every 1000 ms.
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isAdded()) {
                    // Remaining seconds are truncated, so 59999 ms shows as 59; isAdded keeps
                    // getString from running once the fragment is detached.
                    resendText.setText(getString(R.string.message_mobile_confirmation_code_resend_after_time, (int) (millisUntilFinished / 1000)));
                }
            }

            @Override
            public void onFinish() {
                if (isAdded()) {
                    // When time runs out, the link is enabled again and shows the resend label.
                    resendText.setEnabled(true);
                    resendText.setText(R.string.btn_resend);
                }
            }
        }.start();
    }

    @Override
    public void cancelCounting() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    // endregion
}
