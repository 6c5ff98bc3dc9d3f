/*
 * Presenter for the main settings screen. It extends the deactivated-user settings presenter and
 * adds the session user's header, the settings list, stored update info, URL search and the
 * notification sound choice. refresh sends the header and a newly built UserSettings list to the
 * view. searchUrlBeforeMove sends a query to the search service and, depending on the kind of
 * result, opens an external link, a user or class profile, or an error; if the request itself
 * fails, the raw query is opened as a link. The sound choice is read from the session and saved
 * there as an enum ordinal.
 */
package com.Lornetor.view.settings.user;

import com.Lornetor.R;
import com.Lornetor.model.SearchUrl;
import com.Lornetor.model.Sound;
import com.Lornetor.model.Target;
import com.Lornetor.model.Update;
import com.Lornetor.model.User;
import com.Lornetor.model.UserSetting;
import com.Lornetor.model_list.Sounds;
import com.Lornetor.model_list.UserSettings;
import com.Lornetor.request_client.service.SearchService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.settings.deactivated.DeactivatedUserSettingsPresenter;
import com.google.gson.Gson;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

@EBean
public class UserSettingsPresenter extends DeactivatedUserSettingsPresenter {

    @Bean SearchService searchService;

    private UserSettingsView mUserSettingsView;

    /**
     * The view is stored both in the base class and here, typed as UserSettingsView so the extra
     * callbacks can be reached; it must be set before refresh or a search runs.
     */
    public void setView(UserSettingsView view) {
        super.setView(view);
        mUserSettingsView = view;
    }

    @Override
    protected void refresh() {
        User user = Session.sharedManager().getUser();
        mUserSettingsView.drawHeader(user);
        mUserSettingsView.notifyDataAllChanged(UserSettings.from(context));
    }

    public boolean hasUpdate() {
        // Any positive int stored under key_update_check counts as an available update.
        return Session.sharedManager().loadInt("key_update_check") > 0;
    }

    public Update getRecentUpdate() {
        // Returns null when no JSON is stored; otherwise Gson parses the stored string again on
        // every call.
        String json = Session.sharedManager().loadString("key_update");
        if(Validation.isNotEmpty(json)) {
            return new Gson().fromJson(json, Update.class);
        } else {
            return null;
        }
    }

    public void searchUrlBeforeMove(final String query) {
        subscriptions.add(RequestUtils.apply(searchService.search(query)).subscribe(
                new Action1<SearchUrl>() {
                    @Override
                    public void call(SearchUrl searchUrl) {
                        onSuccess(searchUrl);
                    }

                    public void onSuccess(SearchUrl searchUrl) {
                        // The checks run in order: an external URL that has a URL, then a class or
                        // user URL, and anything else shows the expired-URL message. For example,
                        // an external result with no URL still opens a profile if it is also a
                        // class or user URL.
                        if (searchUrl.isExternalUrl() && searchUrl.hasUrl()) {
                            mUserSettingsView.moveToLink(searchUrl.getPureUrl());
                        } else if (searchUrl.isClassUrl() || searchUrl.isUserUrl()) {
                            mUserSettingsView.moveToProfile(Target.convert(searchUrl));
                        } else {
                            mUserSettingsView.showError(context.getString(R.string.modal_class_invitation_url_expired_title));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {
                        // search failed: open the query itself as a link
                        String externalLink = query;
                        if (!query.startsWith("http://") && !query.startsWith("https://")) {
                            externalLink = "http://" + query;
                        }
                        mUserSettingsView.moveToLink(externalLink);
                        // Refresh is stopped only on this error path.
                        mUserSettingsView.stopRefresh();
                    }
                }));
    }

    public void showNotificationSound(UserSetting setting) {
        Sounds sounds = Sounds.from(context);
        // The dialog opens with the sound currently saved in the session already chosen.
        sounds.setSelectedType(Session.sharedManager().getSoundType());
        mUserSettingsView.showNotificationSounds(setting, sounds);
    }

    public void changeNotificationSound(Sound sound) {
        // Saved as the enum ordinal, so reordering the sound type enum would change what stored
        // values mean.
        Session.sharedManager().setSoundType(sound.getType().ordinal());
    }
}
