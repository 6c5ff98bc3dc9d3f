/*
 * Drives the notification settings screen by loading the user's settings list through UserService,
 * handing it to a NotificationSettingsView and applying each toggle the user makes. PUSH and
 * GENERAL rows are written straight to the Session. DETAIL, HOME and CLASS rows are first applied
 * to the in-memory list (and, for DETAIL and HOME, to the session user), then sent to the server,
 * and the prior entry is restored if the request fails. mSettings is the shared state every
 * handler reads or replaces. Each request's Subscription goes into one CompositeSubscription so
 * destroy() can cancel them together, and setView must run before init, refresh or any change
 * handler because they all call the view.
 */
package com.Lornetor.view.settings.notification;

import android.content.Context;

import com.Lornetor.model.Clazz;
import com.Lornetor.model.UserNotiSetting;
import com.Lornetor.model_list.UserNotiSettings;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.settings.notification.item.ItemNotificationSingle;

import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class NotificationSettingsPresenter {
    @RootContext
    Context context;

    @Bean
    UserService userService;

    @Bean
    ClassService classService;

    /**
     * Holds every request subscription this presenter starts; after destroy() unsubscribes it,
     * RxJava's CompositeSubscription unsubscribes anything added later at once.
     */
    private CompositeSubscription subscriptions;

    /**
     * Settings list the view shows; starts empty, is replaced wholesale by a successful load and
     * by push toggles, and has single entries swapped in place by the request handlers.
     */
    private UserNotiSettings mSettings;
    private NotificationSettingsView mView;

    /**
     * Runs after injection; the empty list lets the size checks in the load error path work before
     * any load has succeeded.
     */
    @AfterInject
    void initialize() {
        mSettings = new UserNotiSettings();

        subscriptions = new CompositeSubscription();
    }

    /**
     * Unsubscribing stops pending request callbacks from reaching the view.
     */
    void destroy() {
        subscriptions.unsubscribe();
    }

    public void setView(NotificationSettingsView view) {
        mView = view;
    }

    /**
     * First load: the loading footer is shown before the request starts.
     */
    public void init() {
        mView.showLoadingFooter();

        refresh();
    }

    /**
     * user notification setting change
     *
     */
    public void update(Clazz clazz, boolean isClass) {
        // A class change looks up the entry whose id equals the class id; otherwise the single
        // home entry is used, and in both cases the Clazz's news and comment values are copied
        // onto that entry before the request helper runs.
        if ( isClass ) {
            UserNotiSetting setting = mSettings.getById(clazz.getId());

            // An entry without an id is skipped, so no request is made for it.
            if ( Validation.isNotEmpty(setting.getId()) ) {
                setting.setNotificationSettingForNews(clazz.getNotificationSettingForNews());
                setting.setNotificationSettingForComment(clazz.getNotificationSettingForComment());

                changeClassNotification(setting);
            }
        }
        else {
            UserNotiSetting setting = mSettings.getByHome();

            if ( Validation.isNotEmpty(setting.getId()) ) {
                setting.setNotificationSettingForNews(clazz.getNotificationSettingForNews());
                setting.setNotificationSettingForComment(clazz.getNotificationSettingForComment());

                changeHomeNotification(setting);
            }
        }
    }

    public void refresh() {
        // On success mSettings is replaced by the loaded list; an empty list puts the view in its
        // no-content state, otherwise the full list is drawn with the empty footer.
        Subscription subscription = RequestUtils.apply(userService.loadNotificationSettings()).
                subscribe(new Action1<UserNotiSettings>() {
                    @Override
                    public void call(UserNotiSettings userNotiSettings) {
                        onSettingsLoaded(userNotiSettings);
                    }

                    public void onSettingsLoaded(UserNotiSettings userNotiSettings) {
                        mSettings = userNotiSettings;

                        if ( mSettings.size() == 0 )    mView.showNoContent();
                        else {
                            mView.showEmptyFooter(true);    mView.notifyDataAllChanged(mSettings);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {
                        if ( e instanceof RequestError ) {
                            // RE_LOGIN sends the user to log in again, RETRY and CANCEL show
                            // nothing, and any other code shows the error's own message;
                            // non-request errors show the fixed local_error text.
                            switch ( ((RequestError)e).getCode() ) {
                                case RE_LOGIN:          mView.relogin();                                            break;
                                case RETRY:                                                                         break;
                                case CANCEL:                                                                        break;

                                default:                mView.showError(((RequestError)e).getMessage());            break;
                            }
                        }
                        else {
                            mView.showError("local_error");
                        }

                        // A failed load keeps the list already held, so no-content appears only
                        // when that list is empty.
                        if ( mSettings.size() == 0 )    mView.showNoContent();
                        else {
                            mView.showEmptyFooter(true);
                        }
                    }
                });

        subscriptions.add(subscription);
    }

    //-------------------------------------Setting Change Handler------------------------------------//
    void handleSettingChange(UserNotiSetting setting, ItemNotificationSingle itemView) {
        // Routes a toggled row by its section; sections not listed are ignored.
        switch ( setting.getSettingSection() ) {
            case PUSH:                  changeLocalSettings(setting);                                   break;
            case GENERAL:               changeLocalSettings(setting);                                   break;
            case DETAIL:                changeDetailNotification(setting, itemView);                     break;
            case HOME:                  changeHomeNotification(setting);                                break;
            case CLASS:                 changeClassNotification(setting);                               break;
            default:                                                                                    break;
        }
    }

    private void changeLocalSettings(UserNotiSetting setting) {
        switch ( setting.getKey() ) {
            // Push also swaps mSettings for the list returned by addLocal or removeLocal and
            // redraws everything, so the rows that depend on push appear or disappear.
            case PUSH:      Session.sharedManager().setNotificationSetting(setting.isChecked());

                if ( setting.isChecked() )      {
                    mSettings = mSettings.addLocal();
                }
                else {
                    mSettings = mSettings.removeLocal();
                }

                mView.notifyDataAllChanged(mSettings);
                break;

            // Sound and vibration only store the flag; the list is not redrawn.
            case SOUND:
                Session.sharedManager().setSoundSetting(setting.isChecked());
                break;

            case VIBRATION:
                Session.sharedManager().setVibrationSetting(setting.isChecked());
                break;

            default:        break;
        }
    }

    //-------------------------------------Request Sections------------------------------------------//
    private void changeDetailNotification(UserNotiSetting setting, final ItemNotificationSingle view) {
        // Optimistic update: the entry at the setting's index is kept as origin, replaced by the
        // new setting, and the matching session-user flag is set before the request; a failure
        // reverts the row, the list entry and the flag.
        final int index = mSettings.indexOf(setting);
        final UserNotiSetting origin = mSettings.get(index);

        mSettings.set(mSettings.indexOf(setting), setting);

        HashMap<String, String> map = new HashMap<String, String>();

        switch ( setting.getKey() ) {
            case INVITATION:
                // Checked state is sent as the string 1 or 0.
                map.put("notification_setting_for_class_invitation", setting.isChecked() ? "1" : "0");
                Session.sharedManager().getUser().setNotificationSettingForClassInvitation(setting.isChecked());

                break;

            case FRIEND_REQUEST:
                map.put("notification_setting_for_friend", setting.isChecked() ? "1" : "0");
                Session.sharedManager().getUser().setNotificationSettingForFriend(setting.isChecked());

                break;

            case MENTION:
                map.put("notification_setting_for_mention", setting.isChecked() ? "1" : "0");
                Session.sharedManager().getUser().setNotificationSettingForMention(setting.isChecked());

                break;

            // For any other key the map stays empty and the session user is unchanged, but the
            // update request below is still sent.
            default:    break;
        }

        Subscription subscription = RequestUtils.apply(userService.updateUser(map)).
                subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onSuccess(aVoid);
                    }

                    // Nothing to do on success, since the list and the session already hold the
                    // new value.
                    public void onSuccess(Void aVoid) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {
                        if ( e instanceof RequestError ) {
                            switch ( ((RequestError)e).getCode() ) {
                                case RE_LOGIN:          mView.relogin();                                            break;
                                case RETRY:                                                                         break;
                                case CANCEL:                                                                        break;

                                default:                mView.showError(((RequestError)e).getMessage());            break;
                            }
                        }
                        else {
                            mView.showError("local_error");
                        }

                        // The view was not redrawn for this change, so the single row's checkbox
                        // is reset directly along with the list entry.
                        mView.revertCheck(view, origin);
                        mSettings.set(index, origin);

                        switch ( origin.getKey() ) {
                            case INVITATION:
                                Session.sharedManager().getUser().setNotificationSettingForClassInvitation(origin.isChecked());
                                break;

                            case FRIEND_REQUEST:
                                Session.sharedManager().getUser().setNotificationSettingForFriend(origin.isChecked());
                                break;

                            case MENTION:
                                Session.sharedManager().getUser().setNotificationSettingForMention(origin.isChecked());
                                break;

                            default:    break;
                        }
                    }
                });

        subscriptions.add(subscription);
    }

    private void changeHomeNotification(UserNotiSetting setting) {
        // Same optimistic pattern as the detail handler, but the whole list is redrawn at once and
        // the request carries only values that differ from origin; for example news going from 1
        // to 0 with comment unchanged sends just notification_setting_for_news=0 and sets the
        // session user's news flag to false.
        final int index = mSettings.indexOf(setting);
        final UserNotiSetting origin = mSettings.get(index);

        mSettings.set(mSettings.indexOf(setting), setting);

        mView.notifyDataAllChanged(mSettings);

        HashMap<String, String> map = new HashMap<String, String>();

        if ( setting.getNotificationSettingForNews() != origin.getNotificationSettingForNews() ) {
            map.put("notification_setting_for_news", String.valueOf(setting.getNotificationSettingForNews()));
            // The session user keeps a boolean, so only a value of 1 counts as on.
            Session.sharedManager().getUser().setNotificationSettingForNews(setting.getNotificationSettingForNews() == 1);
        }

        if ( setting.getNotificationSettingForComment() != origin.getNotificationSettingForComment() ) {
            map.put("notification_setting_for_comment", String.valueOf(setting.getNotificationSettingForComment()));
            Session.sharedManager().getUser().setNotificationSettingForComment(setting.getNotificationSettingForComment() == 1);
        }

        // When neither value differs, no request is made and the list keeps the new entry.
        if ( !map.isEmpty() ) {
            Subscription subscription = RequestUtils.apply(userService.updateUser(map)).
                    subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            onSuccess(aVoid);
                        }

                        public void onSuccess(Void aVoid) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onError(throwable);
                        }

                        public void onError(Throwable e) {
                            if ( e instanceof RequestError ) {
                                switch ( ((RequestError)e).getCode() ) {
                                    case RE_LOGIN:          mView.relogin();                                            break;
                                    case RETRY:                                                                         break;
                                    case CANCEL:                                                                        break;

                                    default:
                                        String error = ((RequestError) e).getMessage();
                                        // Codes below 500 replace the message with the
                                        // server_error text; codes of 500 and above show the
                                        // error's own message.
                                        if(((RequestError) e).getCode().get() < 500){
                                            error = "server_error";
                                        }
                                        mView.showError(error);
                                        break;
                                }
                            }
                            else {
                                mView.showError("local_error");
                            }

                            // Rollback puts origin back, redraws, and resets both session-user
                            // flags from origin, including one that was not changed.
                            mSettings.set(index, origin);
                            mView.notifyDataAllChanged(mSettings);

                            Session.sharedManager().getUser().setNotificationSettingForNews(origin.getNotificationSettingForNews() == 1);
                            Session.sharedManager().getUser().setNotificationSettingForComment(origin.getNotificationSettingForComment() == 1);
                        }
                    });

            subscriptions.add(subscription);
        }
    }

    private void changeClassNotification(final UserNotiSetting setting) {
        // Same as the home handler, except the session user is not touched, so a failure only
        // restores and redraws the list.
        final int index = mSettings.indexOf(setting);
        final UserNotiSetting origin = mSettings.get(index);

        mSettings.set(mSettings.indexOf(setting), setting);

        mView.notifyDataAllChanged(mSettings);

        HashMap<String, String> map = new HashMap<String, String>();

        if ( setting.getNotificationSettingForNews() != origin.getNotificationSettingForNews() ) {
            map.put("notification_setting_for_news", String.valueOf(setting.getNotificationSettingForNews()));
        }

        if ( setting.getNotificationSettingForComment() != origin.getNotificationSettingForComment() ) {
            map.put("notification_setting_for_comment", String.valueOf(setting.getNotificationSettingForComment()));
        }

        if ( !map.isEmpty() ) {
            // The entry's id, which update() matches against the class id, names the class in the
            // request.
            Subscription subscription = RequestUtils.apply(classService.changeNotificationSetting(setting.getId(), map)).
                    subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            onSuccess(aVoid);
                        }

                        public void onSuccess(Void aVoid) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onError(throwable);
                        }

                        public void onError(Throwable e) {
                            if ( e instanceof RequestError ) {
                                switch ( ((RequestError)e).getCode() ) {
                                    case RE_LOGIN:          mView.relogin();                                            break;
                                    case RETRY:                                                                         break;
                                    case CANCEL:                                                                        break;

                                    default:
                                        String error = ((RequestError) e).getMessage();
                                        if(((RequestError) e).getCode().get() < 500){
                                            error = "server_error";
                                        }
                                        mView.showError(error);
                                        break;
                                }
                            }
                            else {
                                mView.showError("local_error");
                            }

                            mSettings.set(index, origin);
                            mView.notifyDataAllChanged(mSettings);
                        }
                    });

            subscriptions.add(subscription);
        }
    }
}
