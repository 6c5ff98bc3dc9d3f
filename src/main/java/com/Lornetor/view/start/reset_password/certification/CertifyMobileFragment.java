/*
 * Shows which phone number or email the reset code was sent to, takes the code, runs a resend
 * countdown, and passes the user and code on to ConfirmActivity_. loadViews gives the presenter
 * this view and the user before calling presenter.init. The presenter then drives the screen
 * through the CertifyMobileView callbacks for loading, errors, counting and resend. The countdown
 * runs on a java.util.Timer whose task posts each tick to the UI thread, and onDestroy cancels it
 * and unsubscribes the presenter. The confirmation result comes back through onResult, is copied
 * to the hosting activity, and that activity is then finished.
 */
package com.Lornetor.view.start.reset_password.certification;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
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
import com.Lornetor.model.User;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.custom.LoadingView;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.start.reset_password.confirm.ConfirmActivity_;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_mobile_confirmation)
public class CertifyMobileFragment extends DefaultFragment implements CertifyMobileView {
    /**
     * sendAnalytics reports this value, and it is private and never reassigned in this class.
     */
    private String screenName = "";

    @FragmentArg
    User user;

    @ViewById(R.id.progress_bar)
    LoadingView progressBar;

    @Bean
    CertifyMobilePresenter presenter;

    @ViewById(R.id.information)
    TextView informationText;
    /**
     * The code field is static so the static setConfirmationCode can reach it. As a result, it is
     * shared by all instances and reassigned each time a fragment binds its views.
     */
    @ViewById(R.id.pincode)
    static MaterialEditText pincodeInput;
    @ViewById(R.id.resend)
    TextView resendText;

    private Timer timer;
    private CountdownTask task;

    /**
     * Taken from the options menu's action view. It stays null until onCreateOptionsMenu runs, and
     * onPincodeChanged checks for that.
     */
    private TextView buttonNext;

    /**
     * The constructor prepares a timer and a 60-second task, so the first startCounting can
     * schedule them directly.
     */
    public CertifyMobileFragment() {
        super();
        timer = new Timer();
        task = new CountdownTask(60, this);
    }

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_reset_pw);

        // The branch depends on whether the user has a phone number. The phone branch shows the
        // number from the user's Mobile with the verify-code message; otherwise the email is shown
        // with the confirmation-code message.
        if (Validation.isNotEmpty(user.getPhoneNumber())) {
            String text = user.getMobile().getPhoneNumber() + "\n";
            text = text + getString(R.string.message_mobile_verify_code);
            informationText.setText(text);
        } else {
            String text = user.getEmail() + "\n";
            text = text + getString(R.string.message_reset_password_enter_confirmation_code);
            informationText.setText(text);
        }

        // The view and the model must be set, and the Done key action attached, before
        // presenter.init starts the presenter.
        presenter.setView(this);
        presenter.setModel(user);
        setKeyboardDoneAction();
        presenter.init();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
    }

    @Override
    public void onDestroyView() {
        View root = getView();
        // The static field is cleared only if it still points at this view's code field, so a
        // field bound by another instance is left alone.
        if (root != null && root.findViewById(R.id.pincode) == pincodeInput) {
            pincodeInput = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The countdown is stopped first so no further tick reaches a fragment that is going away;
        // then pending presenter requests are dropped.
        cancelCounting();
        presenter.unsubscribe();

        super.onDestroy();
    }

    public void setResultOK() {
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.action_icons_certify_mobile, menu);
        // The Next item uses a custom action view. Its text view starts grey on a transparent
        // background and gets its own click listener that runs moveNextStep.
        buttonNext = (TextView) MenuItemCompat.getActionView(menu.findItem(R.id.action_next)).findViewById(R.id.next);
        buttonNext.setTextColor(ContextCompat.getColor(getContext(), R.color.black_26));
        buttonNext.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        ViewUtils.textAllCaps(buttonNext);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveNextStep();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity with the end transition. The method returns false for every
        // item.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
        }

        return false;
    }

    private void moveNextStep() {
        // The code must be non-empty and exactly getPincodeLength() characters long. For example,
        // a 4-character code passes for a user with a phone number, but the same code for an email
        // user (required length 5) gets the error text.
        String pincode = pincodeInput.getText().toString();

        if (!Validation.isNotEmpty(pincode) || pincode.length() != getPincodeLength()) {
            pincodeInput.setError(getString(R.string._00002));
            return;
        }

        // The request code makes ConfirmActivity_ report back through this fragment, where
        // onActivityResult passes it to onResult.
        ConfirmActivity_.intent(this)
                .user(user)
                .pincode(pincode)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .startForResult(Constants.REQUEST_CODE);
    }

    private void setKeyboardDoneAction() {
        pincodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits. Returning false keeps the editor's default
                // handling for the action, such as closing the keyboard.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE: {
                        moveNextStep();
                    }

                    break;

                    default:
                        break;
                }

                return false;
            }
        });
    }

    @TextChange(R.id.pincode)
    void onPincodeChanged() {
        boolean isNonempty = Validation.isNotEmpty(pincodeInput.getText().toString());

        // Next is enabled and green whenever the field has text, and disabled and grey when it is
        // empty; the exact length is checked only on submit.
        if (buttonNext != null && isNonempty) {
            buttonNext.setEnabled(true);
            buttonNext.setTextColor(ContextCompat.getColor(getContext(), R.color.green_300));

        } else if (buttonNext != null) {
            buttonNext.setEnabled(false);
            buttonNext.setTextColor(ContextCompat.getColor(getContext(), R.color.black_26));
        }

        // While typing, only input longer than the required length shows an error, and any shorter
        // input clears it; a short code is caught in moveNextStep. For a phone user, typing a
        // fifth character shows the error.
        if (pincodeInput.getText().toString().length() > getPincodeLength()) {
            pincodeInput.setError(getString(R.string._00002));
        } else {
            pincodeInput.setError(null);
        }
    }

    private int getPincodeLength() {
        // Users with a non-empty phone number get a 4-character code; everyone else gets 5.
        return Validation.isNotEmpty(user.getPhoneNumber()) ? 4 : 5;
    }

    /**
     * Static so it can be called without a fragment instance. It requires pincodeInput to be
     * bound, because onDestroyView can set the field to null. Setting the text also triggers
     * onPincodeChanged through the text listener.
     */
    public static void setConfirmationCode(String confirmationCode) {
        pincodeInput.setText(confirmationCode);
    }

    @Override
    public void showErrorDialog(String messageCode) {
        new MaterialDialog.Builder(getContext())
                .content(messageCode)
                .positiveText(R.string.btn_ok)
                .show();

        // Both the progress bar and the resend link are hidden, so only the dialog remains after
        // an error.
        progressBar.setVisibility(View.GONE);
        resendText.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // While a request runs, the progress bar takes the place of the resend link; hideLoading
        // reverses this.
        progressBar.setVisibility(View.VISIBLE);

        resendText.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);

        resendText.setVisibility(View.VISIBLE);
    }

    @Override
    public void startCounting(int during) {
        // Both are recreated only after cancelCounting has set them to null, so during takes
        // effect only then; the task built in the constructor always counts 60 seconds.
        if (timer == null) {
            timer = new Timer();
        }

        if (task == null) {
            task = new CountdownTask(during, this);
        }

        try {
            // Ticks start immediately and repeat every second. Scheduling a task that was already
            // scheduled or cancelled, or using a cancelled Timer, throws IllegalStateException. In
            // that case the catch clears both and shows the resend link at once.
            timer.scheduleAtFixedRate(task, 0, CountdownTask.ONE_SECOND);
        } catch (IllegalStateException e) {
            AppUtils.printStackTrace(e);

            cancelCounting();
            showResend();
        }
    }

    @Override
    public void cancelCounting() {
        // A Timer cannot be reused after cancel, so both references are set to null and the next
        // startCounting builds new ones.
        if (task!= null) {
            task.cancel();
            task = null;
        }

        if (timer!= null) {
            timer.cancel();
            timer = null;
        }
    }

    @Click(R.id.resend)
    public void clickedResend() {
        presenter.certify();
    }

    @Override
    public void showResend() {
        // Makes the link clickable, blue and labelled resend, then stops the countdown. The tick
        // that reaches zero also calls this.
        resendText.setEnabled(true);
        resendText.setTextColor(getResources().getColor(R.color.blue_A400));
        resendText.setText(R.string.btn_resend);

        cancelCounting();
    }

    private void showResendAfterSeconds(int seconds) {
        // getResources and getString throw IllegalStateException when the fragment is not
        // attached, so a tick that arrives late is logged instead of crashing.
        try {
            resendText.setEnabled(false);
            resendText.setTextColor(getResources().getColor(R.color.grey_500));
            resendText.setText(getString(R.string.message_mobile_confirmation_code_resend_after_time, seconds));
        } catch (IllegalStateException e) {
            AppUtils.printStackTrace(e);
        }
    }

    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode) {
        // RESULT_OK and RESULT_BACK are copied to this activity's result before it finishes. Any
        // other code, such as a cancel, leaves the screen open.
        switch (resultCode) {
            case Activity.RESULT_OK: {
                setResultOK();
                getActivity().finish();
            }

            break;

            case Constants.RESULT_BACK: {
                getActivity().setResult(Constants.RESULT_BACK);
                getActivity().finish();
            }

            break;

            default:
                break;
        }
    }

    /**
     * Holds the fragment through a WeakReference, so a pending timer does not keep it alive. Each
     * tick works out the remaining seconds and updates the UI on the main thread.
     */
    static class CountdownTask extends TimerTask {
        private static final long ONE_SECOND = 1000;
        private final int totalSeconds = 60;
        private int remainingSeconds = 0;

        private WeakReference<CertifyMobileFragment> fragmentRef;

        private int elapsedSeconds = 0;

        public CountdownTask(int seconds, CertifyMobileFragment f) {
            remainingSeconds = seconds;
            fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void run() {
            // The task stops itself once the fragment has been collected or is being removed.
            if (fragmentRef.get() != null && !fragmentRef.get().isRemoving()) {
                // This value is captured before elapsedSeconds is incremented. With 60 seconds,
                // the ticks show 60, 59 … 1, and the 61st tick, at 0, shows the resend link.
                final int secondsLeft = remainingSeconds - elapsedSeconds;
                fragmentRef.get().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (secondsLeft > 0) {
                            fragmentRef.get().showResendAfterSeconds(secondsLeft);
                        } else {
                            fragmentRef.get().showResend();
                            // This is the task's own cancel, which stops further ticks; showResend
                            // has already cancelled the timer as well.
                            cancel();
                        }
                    }
                });

                elapsedSeconds++;
            } else {
                cancel();
            }
        }
    }
}
