/*
 * Shows the account settings list and hands every edit to AccountSettingsPresenter, which answers
 * through the AccountSettingsView methods to fill rows, show dialogs and leave the screen.
 * loadViews builds the footer, the loading dialog and the adapter before it binds and starts the
 * presenter, so callbacks such as notifyDataAllChanged find them set. An e-mail edit goes straight
 * to the presenter. A phone edit first passes through the mobile confirmation screen and reaches
 * the presenter through onResult. Deactivation asks for the password and passes it to
 * confirmPassword.
 */
package com.Lornetor.view.settings.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.User;
import com.Lornetor.model.UserAccountSetting;
import com.Lornetor.model_list.UserAccountSettings;
import com.Lornetor.session.Session;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.utils.view.dialogs.LoadingDialog;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.dialog.InputDialogFragment;
import com.Lornetor.view.dialog.listener.InputListener;
import com.Lornetor.view.mobilecertification.confirm.ConfirmMobileActivity_;
import com.Lornetor.view.settings.user.footer.UserSettingsFooter;
import com.Lornetor.view.settings.user.footer.UserSettingsFooterListener;
import com.Lornetor.view.settings.user.footer.UserSettingsFooter_;
import com.Lornetor.view.start.splash.SplashActivity_;
import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import unnamed.AccountSettingsView;

/**
 * The account's id, e-mail, phone number and role. E-mail and phone can be changed; the footer
 * button deactivates the account once the password is confirmed.
 */
@EFragment(R.layout.fragment_list)
public class AccountSettingsFragment extends DefaultFragment
        implements AccountSettingsView, AdapterView.OnItemClickListener, UserSettingsFooterListener {

    /**
     * Assigned by the subclass in onViewChanged just before loadViews runs.
     */
    @ViewById(R.id.list)
    ListView mListView;

    /**
     * Assigned during onCreate, before any view exists, so loadViews can already use it.
     */
    @Bean
    AccountSettingsPresenter presenter;

    private AccountSettingsAdapter mAdapter;
    private UserSettingsFooter mFooterView;
    private LoadingDialog mLoadingDialog;

    private String screenName = "Settings Account";

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.field_personal_info_account);

        mLoadingDialog = new LoadingDialog(getActivity());

        // The settings footer's button, here for deactivation.
        mFooterView = UserSettingsFooter_.build(getActivity());
        // Clicks on the footer button come back to onClickedLogOut.
        mFooterView.setListener(this);
        Button button = (Button) mFooterView.findViewById(R.id.button);
        button.setText(R.string.btn_deactivate_account);
        ViewUtils.textAllCaps(button);
        // Added as not selectable, so a tap on the footer itself never reaches onItemClick and
        // only its button reacts. It is added before setAdapter, which older Android versions
        // require for footer views.
        mListView.addFooterView(mFooterView, null, false);

        mAdapter = new AccountSettingsAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // The view is handed over before init so the presenter can call back at once.
        presenter.setView(this);
        presenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();

        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        // Lets the presenter release its work before the fragment's own teardown runs.
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public void notifyDataAllChanged(UserAccountSettings userAccountSettings) {
        // setItems alone does not redraw; notifyDataSetChanged makes the list read the new count
        // and rows.
        mAdapter.setItems(userAccountSettings);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyFooter() {
        mFooterView.showEmpty();
    }

    /**
     * Only the e-mail and phone rows can be edited.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions map straight onto the adapter because the list has no header and the footer is
        // not selectable.
        UserAccountSetting setting = mAdapter.getItem(position);
        // The session user supplies the current e-mail and phone that prefill the edit dialog.
        final User user = Session.sharedManager().getUser();

        switch (setting.getTag()) {
            case EMAIL:
                showInputDialog(setting.getTitle(), user.getEmail(),
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, new InputListener() {
                    @Override
                    public void onText(String text, AlertDialog dialog) {
                        if (Validation.isNotEmpty(text.trim())) {
                            presenter.updateEmail(text.trim());
                            dialog.dismiss();
                        }
                    }
                });
                break;

            case PHONE:
                showInputDialog(setting.getTitle(), user.getPhoneNumber(), InputType.TYPE_CLASS_PHONE, new InputListener() {
                    @Override
                    public void onText(String text, AlertDialog dialog) {
                        // If ViewUtils.getPureMobileNumber leaves nothing, the dialog stays open
                        // and no confirmation starts.
                        String number = ViewUtils.getPureMobileNumber(text);
                        if (Validation.isNotEmpty(number)) {
                            dialog.dismiss();
                            // The number is not saved here: the confirmation screen is started for
                            // a result and onResult passes the confirmed number to the presenter.
                            // The country code comes from the stored mobile, and is null when the
                            // user has none.
                            ConfirmMobileActivity_.intent(AccountSettingsFragment.this)
                                    .countryCode(user.getMobile() != null ? user.getMobile().getCountryCode(getActivity()) : null)
                                    .mobileNumber(number)
                                    .startForResult(Constants.REQUEST_CODE);
                        }
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Every edit dialog is shown under the fragment-manager tag "input"; the listener alone
     * decides when it is dismissed.
     */
    private void showInputDialog(String title, String content, int inputType, InputListener listener) {
        InputDialogFragment.newInstance()
                .setLayout(R.layout.view_dialog_input)
                .setTitle(title)
                .setContent(content)
                .setInputType(inputType)
                .setListener(listener)
                .show(getFragmentManager(), "input");
    }

    /**
     * The footer button: the password is asked for before the account is deactivated.
     */
    @Override
    public void onClickedLogOut() {
        // Passing false as the allowEmptyInput argument keeps the confirm action disabled while
        // the password field is empty.
        new MaterialDialog.Builder(getContext())
                .title(R.string.btn_deactivate_account)
                .content(R.string.error_enter_password)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .input("", "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // Whether the password is right, and what follows, is left to the
                        // presenter.
                        presenter.confirmPassword(input.toString());
                    }
                })
                .negativeText(R.string.btn_cancel)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on every dismissal, after a confirm or a cancel, so the footer's
                        // completeLogout is always called.
                        mFooterView.completeLogout();
                    }
                })
                .show();
    }

    @Override
    public void showLoadingDialog() {
        mLoadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showAccountDialog(String message) {
        new MaterialDialog.Builder(getContext())
                .content(message)
                .positiveText(R.string.btn_ok)
                .show();
    }

    /**
     * Back to the splash screen; 118 tells the caller the account is signed out.
     */
    @Override
    public void moveToMain() {
        Intent intent = new Intent(getActivity(), SplashActivity_.class);
        // With CLEAR_TOP, a splash already in the task is brought forward and the activities above
        // it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The result is set on the host activity before the splash starts, so the activity that
        // opened it receives RESULT_SIGNOUT when it finishes.
        getActivity().setResult(Constants.RESULT_SIGNOUT);

        startActivity(intent);
    }

    /**
     * 104 comes back from the mobile confirmation with the confirmed number.
     */
    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent data) {
        // Any other result code, or a missing intent, leaves the phone number untouched.
        if (resultCode == Constants.RESULT_MODEL && data != null) {
            presenter.updatePhoneNumber(data.getStringExtra("mobile"));
        }
    }
}
