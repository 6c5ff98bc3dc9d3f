/*
 * Shows the signed-in user's profile as a list and routes each edit to the presenter. loadViews
 * builds the header, footer and adapter, then hands itself to the presenter and calls init, and
 * the presenter answers through drawHeader, notifyDataAllChanged and showEmptyFooter. A row click
 * reads the current value from the session user and opens the matching editor, whose callback
 * calls one of the presenter's update methods. Photo picking, the photo preview and the school and
 * grade screen all report back through onResult under one request code, and the presenter's
 * subscriptions are cleared in onDestroy.
 */
package com.Lornetor.view.settings.profile;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Photo;
import com.Lornetor.model.User;
import com.Lornetor.model.UserProfileSetting;
import com.Lornetor.model_list.UserProfileSettings;
import com.Lornetor.session.Session;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.FileUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.defaults.LoadingFooter;
import com.Lornetor.view.defaults.LoadingFooter_;
import com.Lornetor.view.dialog.InputDialogFragment;
import com.Lornetor.view.dialog.MonthDayDialogFragment;
import com.Lornetor.view.dialog.listener.InputListener;
import com.Lornetor.view.dialog.listener.SelectOneListener;
import com.Lornetor.view.settings.profile.change.ChangeProfileActivity_;
import com.Lornetor.view.settings.profile.school_grade.SchoolGradeActivity_;
import com.Lornetor.view.start.signup.profile.header.ProfileHeader;
import com.Lornetor.view.start.signup.profile.header.ProfileHeaderListener;
import com.Lornetor.view.start.signup.profile.header.ProfileHeader_;
import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import unnamed.ProfileSettingsView;

/**
 * The signed-in user's profile fields. Each row opens its editor (text input, gender choice,
 * month/day picker, school and grade screen); the photo header picks a new profile photo.
 */
@EFragment(R.layout.fragment_list)
public class ProfileSettingsFragment extends DefaultFragment
        implements ProfileSettingsView, AdapterView.OnItemClickListener, ProfileHeaderListener {

    /**
     * Values sent to the presenter; their order matches the two labels built in showGenderDialog,
     * so index 0 is male and index 1 is female.
     */
    private static final String[] GENDERS = {"male", "female"};

    @ViewById(R.id.list)
    ListView mListView;

    @Bean
    ProfileSettingsPresenter presenter;

    private ProfileHeader mHeaderView;
    private LoadingFooter mFooterView;
    private ProfileSettingsAdapter mAdapter;

    /**
     * The same name is used for the saved screen name, the page-start event and the log line.
     */
    private String screenName = "Settings Profile";

    /**
     * Header and footer go in before the adapter; list position 0 is the header.
     */
    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.field_personal_info_profile);

        mHeaderView = ProfileHeader_.build(getActivity());
        mHeaderView.setListener(this);
        // Passing false makes the header unselectable, so taps on the photo header are left to the
        // header's own listener rather than onItemClick.
        mListView.addHeaderView(mHeaderView, null, false);

        mFooterView = LoadingFooter_.build(getActivity());
        mListView.addFooterView(mFooterView, null, false);

        mAdapter = new ProfileSettingsAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // The view is set before init because the presenter reports back through it.
        presenter.setView(this);
        presenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sent on every resume, so coming back from an editor screen records the page start again.
        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        // The presenter's subscriptions are cleared before super.onDestroy, while the fragment
        // still exists.
        presenter.clearSubscriptions();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public void drawHeader(User user) {
        mHeaderView.bind(user);
    }

    @Override
    public void notifyDataAllChanged(UserProfileSettings userProfileSettings) {
        // The whole list is replaced and redrawn; there is no per-row update.
        mAdapter.setItems(userProfileSettings);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyFooter() {
        mFooterView.showEmpty();
    }

    /**
     * The adapter index is the list position minus the header count: with one header, a tap on
     * list position 3 reads adapter item 2.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The header takes list position 0.
        UserProfileSetting setting = mAdapter.getItem(position - mListView.getHeaderViewsCount());
        // Editors are prefilled from the session user, not from the row's displayed text.
        User user = Session.sharedManager().getUser();

        // A tag with no case here does nothing on click.
        switch (setting.getTag()) {
            case NAME:
                showInputDialog(setting.getTitle(), user.getName(), InputType.TYPE_CLASS_TEXT, new InputListener() {
                    @Override
                    public void onText(String text, AlertDialog dialog) {
                        // A name that is blank after trimming leaves the dialog open; otherwise
                        // the trimmed name is saved and the dialog closes.
                        if (Validation.isNotEmpty(text.trim())) {
                            presenter.updateName(text.trim());
                            dialog.dismiss();
                        }
                    }
                });
                break;

            case ABOUT:
                showInputDialog(setting.getTitle(), user.getDescription(),
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, new InputListener() {
                    @Override
                    public void onText(String text, AlertDialog dialog) {
                        // The description is saved exactly as typed, even when empty, and the
                        // dialog closes every time.
                        presenter.updateDescription(text);
                        dialog.dismiss();
                    }
                });
                break;

            case GENDER:
                showGenderDialog(setting.getTitle(), user.getGender());
                break;

            case BIRTHDAY:
                MonthDayDialogFragment.newInstance()
                        .setTitle(setting.getTitle())
                        .setDate(user.getBirthday())
                        .setListener(new SelectOneListener() {
                            @Override
                            public void onSelect(String item, int pos) {
                                // The picker's item string goes straight to the presenter; its
                                // position is not used.
                                presenter.updateBirthday(item);
                            }
                        })
                        .show(getFragmentManager(), "birthday");
                break;

            case SCHOOL_GRADE:
                // The result returns to onResult under the same request code as photo picking.
                SchoolGradeActivity_.intent(this).startForResult(Constants.REQUEST_CODE);
                break;
        }
    }

    private void showInputDialog(String title, String content, int inputType, InputListener listener) {
        InputDialogFragment.newInstance()
                .setLayout(R.layout.view_dialog_input)
                .setTitle(title)
                .setContent(content)
                .setInputType(inputType)
                .setListener(listener)
                .show(getFragmentManager(), "input");
    }

    private void showGenderDialog(String title, String gender) {
        // -1 means no option is preselected, which happens when the stored gender is null or
        // matches neither value; for "female" the loop leaves 1.
        int selected = -1;
        for (int i = 0; i < GENDERS.length; i++) {
            if (GENDERS[i].equals(gender)) selected = i;
        }

        new MaterialDialog.Builder(getContext())
                .title(title)
                .items(getString(R.string.option_profile_gender_male), getString(R.string.option_profile_gender_female))
                .itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // which is an index into GENDERS, so the label order above must stay
                        // aligned with that array; returning true accepts the choice.
                        presenter.updateGender(GENDERS[which]);
                        return true;
                    }
                })
                .positiveText(R.string.btn_ok)
                .negativeText(R.string.btn_cancel)
                .show();
    }

    /**
     * Picture and camera icon both pick a photo from the device.
     */
    @Override
    public void onClickedChangeProfile() {
        pickPhoto();
    }

    @Override
    public void onClickedCamera() {
        pickPhoto();
    }

    private void pickPhoto() {
        // ACTION_PICK with an image type lets the user choose one image from the device; the
        // chosen uri comes back to onResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, Constants.REQUEST_CODE);
    }

    /**
     * Every request uses code 10: RESULT_OK is a picked image, which opens the photo preview; 103
     * (photo, school or grade saved) reloads the user.
     */
    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent data) {
        // Any result code other than the two handled here, such as a cancel, is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                String photoUrl;
                // A file uri is passed by path to FileUtils.createFile and its return value is
                // used as the url; any other uri, such as a content uri, is kept as its string.
                if (data.getData().toString().startsWith("file")) {
                    photoUrl = FileUtils.createFile(data.getData().getPath(), getContext());
                } else {
                    photoUrl = data.getData().toString();
                }

                Photo photo = new Photo();
                photo.setUrl(photoUrl);

                // The preview screen is started for a result under the same code, so its outcome
                // also arrives here.
                ChangeProfileActivity_.intent(this)
                        .photo(photo)
                        .startForResult(Constants.REQUEST_CODE);
                break;

            case Constants.RESULT_REFRESH:
                presenter.fetchMe();
                break;
        }
    }
}
