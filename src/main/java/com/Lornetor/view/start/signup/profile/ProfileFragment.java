/*
 * Collects the display name during sign-up and lets the user pick a profile photo.
 * ProfilePresenter receives the user and password from the fragment arguments and decides the next
 * step. Name edits toggle the toolbar's next button, and a tap or the keyboard's done action runs
 * validateName before handing the name to presenter.prepare. The view callbacks implemented here
 * update the header, show or hide the loading dialog, request the SMS permission, or open the
 * certification, birthday or main screens. A RESULT_OK from certification or birthday is passed up
 * and closes this activity.
 */
package com.Lornetor.view.start.signup.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Photos;
import com.Lornetor.session.Session;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.DialogUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.cache.CountryCache;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.utils.view.dialogs.LoadingDialog;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.main.TabActivity_;
import com.Lornetor.view.main.deactivated.DeactivatedActivity_;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.search.media.folder.LocalFoldersActivity_;
import com.Lornetor.view.start.signup.birthday.BirthdayActivity_;
import com.Lornetor.view.start.signup.certification.SignUpCertifyMobileActivity_;
import com.Lornetor.view.start.signup.profile.header.ProfileHeader;
import com.Lornetor.view.start.signup.profile.header.ProfileHeaderListener;
import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.functions.Action1;

import unnamed.BirthdayHeaderView;

@EFragment(R.layout.fragment_input_profile)
public class ProfileFragment extends DefaultFragment implements ProfileHeaderListener, BirthdayHeaderView {

    @Bean
    ProfilePresenter presenter;

    @ViewById(R.id.profile_header)
    ProfileHeader profileHeader;

    @ViewById(R.id.name)
    MaterialEditText nameField;
    private TextView buttonNext;

    @FragmentArg
    String password;

    @FragmentArg
    User user;

    private LoadingDialog mLoadingDialog;

    private Subscription permissionSubscription;

    /**
     * Also used as the analytics page name on every resume.
     */
    private String screenName = "Join 04 Name";

    /**
     * The presenter receives its view and model before resetDefaultProfile runs. The header
     * listener is attached only after that reset.
     */
    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), "");

        presenter.setView(this);
        presenter.setModel(user, password);
        setKeyboardDoneAction();

        presenter.resetDefaultProfile();
        profileHeader.setListener(this);

        mLoadingDialog = new LoadingDialog(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        sendAnalytics();
    }

    /**
     * Cancels presenter requests and any pending permission request, so their callbacks do not
     * reach a destroyed fragment.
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
        CLog.e("SCREEN NAME : " + screenName);
    }

    /**
     * The label is "next" when the user has a phone number or the country cache reports the US,
     * and "done" otherwise. The menu is rebuilt on each invalidateOptionsMenu, which
     * hideLoadingScreen triggers.
     */
    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.action_icons_next, menu);
        final MenuItem item = menu.findItem(R.id.action_next);
        final View itemView = MenuItemCompat.getActionView(item);

        buttonNext = (TextView) itemView.findViewById(R.id.next);

        if (Validation.isNotEmpty(presenter.getUser().getPhoneNumber()) || CountryCache.get().isUS()) {
            buttonNext.setText(R.string.btn_next);
        } else {
            buttonNext.setText(R.string.btn_done);
        }

        // Enabled only when the name already has text. onNameTextChanged keeps it in step.
        buttonNext.setEnabled(nameField != null && Validation.isNotEmpty(nameField.getText().toString()));

        ViewUtils.textAllCaps(buttonNext);
        // A tap goes through the same validation as the keyboard done action.
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickedNext();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation finishes the activity with the end_enter/end_exit transition. Returning
        // false leaves every event unconsumed.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
        }
        return false;
    }

    /**
     * Clears any error left by validateName as soon as the text changes. buttonNext stays null
     * until the options menu has been created, hence the check.
     */
    @TextChange(R.id.name)
    void onNameTextChanged() {
        nameField.setError(null);

        // The flag is true when the name has text, so the button is enabled for non-empty input.
        boolean isEmpty = Validation.isNotEmpty(nameField.getText().toString());

        if (buttonNext != null) {
            buttonNext.setEnabled(isEmpty);
        }
    }

    private void onClickedNext() {
        if (validateName()) {
            presenter.prepare(nameField.getText().toString());
        }
    }

    /**
     * The checks run in order, and the first failure sets the field error: empty, words flagged by
     * isNotEmptyAndClearWords (the offending word goes into the message), more than 40 characters,
     * special characters, then brand names. For example, a clean 41-character name fails on length
     * even if it also holds special characters.
     */
    private boolean validateName() {
        boolean valid;

        String name = nameField.getText().toString();

        if (!Validation.isNotEmpty(name)) {
            nameField.setError(getString(R.string.error_field_enter_content));
            valid = false;
        } else if (!Validation.isNotEmptyAndClearWords(name, getActivity())) {
            nameField.setError(getString(R.string.alert_name_title_contains_foul_lang_android, Validation.getNotClearWord(name, getActivity())));
            valid = false;
        }
        else if (name.length() > 40) {
            nameField.setError(getString(R.string.error_name_size_max));
            valid = false;
        }
        else if (!Validation.isNotContainSpecialCharacter(name)) {
            nameField.setError(getString(R.string.alert_no_special_char));
            valid = false;
        }
        else if (!Validation.isNotContainBrandName(name)) {
            nameField.setError(getString(R.string.error_user_name_fake));
            valid = false;
        }
        else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void reloadHeader(User user) {
        profileHeader.bind(user);
    }

    @Override
    public void reloadHeader(Bitmap bitmap) {
        profileHeader.bind(bitmap);
    }

    /**
     * A deactivated session opens the deactivated screen instead of the tabs. Either way this
     * activity finishes and a create-account event with value 1 is sent.
     */
    @Override
    public void moveToMain() {
        if(Session.sharedManager().isDeactivated()) {
            DeactivatedActivity_.intent(this).start();
        } else {
            TabActivity_.intent(this).start();
        }

        getActivity().finish();

        eventTracker.sendEvent(Category.ACCOUNT.value(), Action.CREATE_ACCOUNT.value(), "", 1l);
    }

    /**
     * The shared REQUEST_CODE means onResult handles the reply from both this screen and the
     * birthday screen.
     */
    public void moveToCertification(User user, String password) {
        SignUpCertifyMobileActivity_
                .intent(this)
                .user(user)
                .password(password)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void checkPermission(final User user, final String password) {
        // The subscription is kept so onDestroy can cancel a pending request. Only a grant moves
        // on to certification; a denial shows a dialog and leaves the user here.
        permissionSubscription = RxPermissions.getInstance(getContext())
                .request(Manifest.permission.RECEIVE_SMS)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            moveToCertification(user, password);
                        } else {
                            DialogUtils.showDeniedPermissionDialog(getContext());
                        }
                    }
                });
    }

    @Override
    public void moveToBirthday(User user, String password) {
        BirthdayActivity_
                .intent(this)
                .user(user)
                .password(password)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void setResultOK() {
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void showLoadingScreen() {
        mLoadingDialog.show();
    }

    @Override
    public void hideLoadingScreen() {
        // Invalidating the menu re-runs onCreateOptionsMenu, which resets the next button's label
        // and enabled state from the current name.
        invalidateOptionsMenu();
        mLoadingDialog.dismiss();
    }

    private void setKeyboardDoneAction() {
        nameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // handled is false on both paths, so the editor's default done handling still runs
                // after onClickedNext.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onClickedNext();
                    handled = false;
                }
                return handled;
            }
        });
    }

    /**
     * Only RESULT_OK is acted on: it is forwarded to this activity's caller and the activity
     * finishes. Any other result leaves the user on this screen.
     */
    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            setResultOK();
            getActivity().finish();
        }
    }

    /**
     * Only RESULT_ATTACHED_PHOTOS is handled. The "photos" extra is parsed from JSON into Photos,
     * and the first entry's URL becomes the profile picture, matching availableSize(1) in
     * onClickedCamera.
     */
    @OnActivityResult(Constants.REQUEST_TAKE_PHOTO_CODE)
    protected void onResultTakePhoto(int resultCode, Intent data) {
        if (resultCode == Constants.RESULT_ATTACHED_PHOTOS) {
            ViewUtils.printInent(data);

            Gson gson = new Gson();
            String stringPhotos = data.getStringExtra("photos");
            Photos photos = gson.fromJson(stringPhotos, Photos.class);
            presenter.setProfile(photos.get(0).getUrl());
        }
    }

    /**
     * Hands back to presenter.resetDefaultProfile, the same call loadViews makes.
     */
    @Override
    public void onClickedChangeProfile() {
        presenter.resetDefaultProfile();
    }

    /**
     * Opens the local folder picker for a single photo, with multiple selection off. The reply
     * arrives in onResultTakePhoto.
     */
    @Override
    public void onClickedCamera() {
        LocalFoldersActivity_
                .intent(this)
                .isMultiple(false)
                .showType(FixedWriteActivity.ShowType.NONE)
                .availableSize(1)
                .startForResult(Constants.REQUEST_TAKE_PHOTO_CODE);
    }

}
