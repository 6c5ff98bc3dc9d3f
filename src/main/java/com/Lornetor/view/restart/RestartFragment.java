/*
 * Password re-entry screen. It shows the stored user's profile header and a password field, and
 * passes the typed password to RestartPresenter, which reports back through the RestartView
 * methods here. The sign-in button lives in the options menu and is enabled only while the
 * password is non-empty. The image toggle shows or hides the password. loadViews makes this
 * fragment the presenter's view, and onDestroy drops the presenter's subscriptions.
 */
package com.Lornetor.view.restart;

import android.support.v4.view.MenuItemCompat;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.dialog.LoadingDialogFragment;
import com.Lornetor.view.restart.header.ProfileHeader;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import unnamed.RestartView;

@EFragment(R.layout.fragment_restart)
public class RestartFragment extends DefaultFragment
        implements TextView.OnEditorActionListener, RestartView {

    @ViewById(R.id.password)
    MaterialEditText password;

    @ViewById(R.id.secret)
    ImageView secret;

    @ViewById(R.id.profile_header) ProfileHeader profileHeader;

    @Bean
    RestartPresenter presenter;

    /**
     * Created in onCreateOptionsMenu, so it is null until the menu exists; onPasswordChanged
     * checks for that.
     */
    private TextView buttonSignIn;

    private LoadingDialogFragment mDialog;

    @AfterViews
    public void loadViews() {

        ActivityUtils.setNavigation(getSupportActionBar(), "");

        password.setOnEditorActionListener(this);

        presenter.setView(this);

        // One dialog instance is reused for every show and hide.
        mDialog = LoadingDialogFragment.newInstance();

        profileHeader.bind(presenter.getUser());
    }

    @Override
    public void onResume() {

        super.onResume();

        sendAnalytics();
    }

    @Override
    public void onDestroy() {

        // Unsubscribes first, so a pending sign-in response is not delivered to this fragment
        // after it is gone.
        presenter.clearSubscriptions();

        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.action_icons_sign_in, menu);

        // The menu item uses an action view, and the clickable sign-in text is looked up inside
        // that view rather than being the item itself.
        buttonSignIn = (TextView) MenuItemCompat.getActionView(menu.findItem(R.id
                .action_done)).findViewById(R.id.sign_in);

        // Enabled only while the password has text; onPasswordChanged keeps it in step.
        buttonSignIn.setEnabled(password != null
                && Validation.isNotEmpty(password.getText().toString()));
        buttonSignIn.setText(getString(R.string.btn_sign_in));

        ViewUtils.textAllCaps(buttonSignIn);

        buttonSignIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                onClickedSignIn();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // For home, closes the activity with the end animations. The method always returns false,
        // so handling of the item is not marked as consumed.
        switch (menuItem.getItemId()) {

            case android.R.id.home:

                getActivity().finish();

                getActivity().overridePendingTransition(R.anim.end_enter, R.anim.end_exit);

                break;
        }

        return false;
    }

    private void onClickedSignIn() {

        // Both the menu button and the keyboard's done action come here; empty input only shows a
        // field error and never reaches the presenter.
        if (validatePassword()) {

            presenter.signIn(password.getText().toString());
        }
    }

    private boolean validatePassword() {

        boolean isSuccess = true;

        if (!Validation.isNotEmpty(password.getText().toString())) {

            password.setError(getString(R.string.error_enter_password));

            isSuccess = false;
        }

        return isSuccess;
    }

    @Click(R.id.secret)
    void togglePasswordVisibility(View toggle) {

        toggle.setSelected(!toggle.isSelected());

        // Selected means visible: plain text input. Unselected adds the password variation, which
        // masks the characters.
        if (toggle.isSelected())
            password.setInputType(InputType.TYPE_CLASS_TEXT);
        else
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                    .TYPE_TEXT_VARIATION_PASSWORD);

        // Puts the cursor back at the end of the text after the input type changes.
        password.setSelection(password.getText().length());
    }

    @TextChange(R.id.password)
    void onPasswordChanged() {

        // Clears any earlier error, such as the wrong-password message, as soon as the text
        // changes.
        password.setError(null);

        boolean isValidPassword = Validation.isNotEmpty(password.getText().toString());

        if (buttonSignIn != null)
            buttonSignIn.setEnabled(isValidPassword);

        // The visibility toggle is hidden while the field is empty.
        if (Validation.isNotEmpty(password.getText().toString()))
            secret.setVisibility(View.VISIBLE);
        else
            secret.setVisibility(View.GONE);
    }

    @Override
    public boolean onEditorAction(TextView v, final int actionId, final KeyEvent event) {

        boolean handled = false;

        // Masks out the flag bits so only the action value is compared; for example, DONE combined
        // with IME flags still triggers sign-in.
        if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {

            onClickedSignIn();

            handled = true;
        }

        return handled;
    }

    @Override
    public void showLoadingScreen() {

        // Called by the presenter at the start of signIn.
        mDialog.show(getSupportFragmentManager());
    }

    @Override
    public void hideLoadingScreen() {

        // Rebuilds the menu, which recreates the sign-in button from the current password.
        invalidateOptionsMenu();

        mDialog.hide();
    }

    @Override
    public void showPasswordFailError() {

        String message = getString(R.string.error_password_incorrect);

        // A wrong password shows as a field error, which onPasswordChanged clears on the next
        // edit.
        password.setError(message);
    }

    @Override
    public void setResult() {

        // The presenter calls this before finish, so the caller that started this screen receives
        // the result code.
        getActivity().setResult(Constants.RESULT_JUST_LOGIN_COMPLETED);
    }
}
