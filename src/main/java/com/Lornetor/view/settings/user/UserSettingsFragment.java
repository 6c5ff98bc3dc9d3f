/*
 * Shows the main settings list with a header row for the user, and turns each row tap into an
 * action: another settings screen, a web page found through search, the user's own profile, a
 * sound picker, or an app store update. It extends the deactivated-user settings fragment and
 * hands that base class its UserSettingsPresenter through getPresenter. Through UserSettingsView
 * the presenter calls back to draw the header, open profiles or links, and show the sound dialog.
 * Because the header is added to the list, tap positions are shifted down by one before the
 * adapter is read.
 */
package com.Lornetor.view.settings.user;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Sound;
import com.Lornetor.model.Target;
import com.Lornetor.model.User;
import com.Lornetor.model.UserSetting;
import com.Lornetor.model_list.Sounds;
import com.Lornetor.session.Session;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.StoreUtils;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.profile.user.UserActivity_;
import com.Lornetor.view.settings.account.AccountSettingsActivity_;
import com.Lornetor.view.settings.deactivated.DeactivatedUserSettingsFragment;
import com.Lornetor.view.settings.deactivated.DeactivatedUserSettingsPresenter;
import com.Lornetor.view.settings.notification.NotificationSettingsActivity_;
import com.Lornetor.view.settings.privacy.PrivacySettingsActivity_;
import com.Lornetor.view.settings.profile.ProfileSettingsActivity_;
import com.Lornetor.view.start.splash.SplashActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_list)
public class UserSettingsFragment extends DeactivatedUserSettingsFragment
        implements UserSettingsView {

    /**
     * Assigned in init_ before onCreate continues; getPresenter binds this fragment to it as its
     * view.
     */
    @Bean UserSettingsPresenter presenter;
    private UserSettingsHeader mHeaderView;

    /** analytics */
    private String screenName = "Settings";

    @Override
    public void loadViews() {
        // The header is added before the base class's loadViews runs, which matters on older
        // Android releases where ListView rejects headers added after setAdapter.
        addHeaderView();
        super.loadViews();

        ActivityUtils.setRootNavigation(getSupportActionBar());
    }

    @Override
    public void reset() {
        refresh();
    }

    private void addHeaderView() {
        mHeaderView = UserSettingsHeader_.build(getActivity());
        mListView.addHeaderView(mHeaderView);
    }

    /**
     * Binding the view here means the presenter already has its view when the base class first
     * uses it.
     */
    @Override
    protected DeactivatedUserSettingsPresenter getPresenter() {
        presenter.setView(this);
        return presenter;
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);

        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tags not covered by the chain below do nothing when tapped.
        if(position == 0) {
            moveToHome();
        } else {
            // position 0 is the header view
            UserSetting setting = (UserSetting) mSectionAdapter.getItem(position - 1);
            if (setting.getTag() == UserSetting.Tag.ACCOUNT) {
                AccountSettingsActivity_.intent(this).startForResult(Constants.REQUEST_CODE);
            } else if (setting.getTag() == UserSetting.Tag.CLASS_NOTIFICATION) {
                NotificationSettingsActivity_.intent(this).start();
            } else if (setting.getTag() == UserSetting.Tag.PRIVACY_SETTINGS) {
                PrivacySettingsActivity_.intent(this).start();
            } else if (setting.getTag() == UserSetting.Tag.PROFILE) {
                ProfileSettingsActivity_.intent(this).start();
            } else if (setting.getTag() == UserSetting.Tag.NOTICES) {
                moveToNotices();
            } else if( setting.getTag() == UserSetting.Tag.VIEW_GUIDE ) {
                moveToViewGuide();
            } else if( setting.getTag() == UserSetting.Tag.FAQ ) {
                moveToFAQ();
            } else if (setting.getTag() == UserSetting.Tag.PRIVACY_POLICY) {
                moveToPrivacyPolicy();
            } else if (setting.getTag() == UserSetting.Tag.TERMS_OF_SERVICE) {
                moveToTermsOfService();
            } else if (setting.getTag() == UserSetting.Tag.SOUNDS) {
                presenter.showNotificationSound(setting);
            } else if (setting.getTag() == UserSetting.Tag.VERSION) {
                // Acts only when the stored update check value is above zero; getRecentUpdate
                // returns null when no update JSON is stored.
                if( presenter.hasUpdate() ) StoreUtils.updateApp(getActivity(), presenter.getRecentUpdate());
            }
        }
    }

    @Override
    public void moveToMain() {
        // NEW_TASK with CLEAR_TASK clears every activity in the task, so the app starts
        // over from the splash screen.
        Intent intent = new Intent(getActivity(), SplashActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void drawHeader(User user) {
        // The presenter can draw before loadViews has created the header, and this check drops
        // such calls.
        if( mHeaderView != null ) mHeaderView.bind(user);
    }

    /**
     * The notices and guide pages go through the presenter's search instead of opening at once;
     * each URL comes from a string resource filled in with the current domain.
     */
    protected void moveToNotices() {
        presenter.searchUrlBeforeMove(getString(R.string.url_notices, Constants.Domain.get()));
    }

    private void moveToViewGuide() {
        presenter.searchUrlBeforeMove(getString(R.string.url_guide, Constants.Domain.get()));
    }

    /**
     * Opens the session user's own profile, without the CLEAR_TOP flag that moveToProfile sets.
     */
    private void moveToHome() {
        Intent intent = new Intent(getActivity(), UserActivity_.class);
        intent.putExtra("target", Target.convert(Session.sharedManager().getUser()));
        startActivity(intent);
    }

    @Override
    public void moveToProfile(Target target) {
        // User targets open UserActivity_ and every other target opens ClassActivity_. CLEAR_TOP
        // finishes any activities above an existing instance of that activity in the task.
        final Intent intent = new Intent(getActivity(),
                target.isUser() ? UserActivity_.class : ClassActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("target", target);
        startActivity(intent);
    }

    @Override
    public void showNotificationSounds(UserSetting setting, Sounds sounds) {
        showNotificationSoundsDialog(setting, sounds);
    }

    private void showNotificationSoundsDialog(final UserSetting setting, final Sounds sounds) {
        // A one-element array lets the anonymous callbacks change the chosen index, because they
        // can only capture effectively final locals.
        final int[] selected = {sounds.getSelectedType()};

        new MaterialDialog.Builder(getContext())
                .title(setting.getTitle())
                .items(sounds.getNames())
                .itemsCallbackSingleChoice(selected[0], new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // alwaysCallSingleChoiceCallback makes the dialog call this on every tap,
                        // so each choice plays its preview and records its position; returning
                        // true accepts the choice.
                        sounds.get(position).playPreview(getActivity());
                        selected[0] = position;
                        return true;
                    }
                })
                .alwaysCallSingleChoiceCallback()
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Only OK saves the last tapped position; Cancel leaves the stored sound
                    // unchanged, even though previews have already played.
                    presenter.changeNotificationSound(sounds.get(selected[0]));
                    }
                })
                .negativeText(R.string.btn_cancel)
                .show();
    }
}
