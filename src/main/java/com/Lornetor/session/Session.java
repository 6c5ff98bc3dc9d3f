/*
 * Keeps per-install session state for the app in one process-wide singleton that wraps the
 * application Context and reads and writes a single SharedPreferences file named by
 * Constants.PREFERENCE_ID. The signed-in User is held in memory and mirrored as Gson JSON under
 * "user_info". It is loaded once when the singleton is built and replaced through setUser. Other
 * values, such as the OAuth token and its expiry, device and registration ids, notification
 * settings, tutorial and tooltip flags, IP data and ad counters, are read straight from
 * preferences on every call. Session.with(context) must run before sharedManager() is used, and
 * clearAll blanks the login-related keys, then clears sticker accesses and the cached class lists.
 */
package com.Lornetor.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.Lornetor.consts.Constants;
import com.Lornetor.manager.StickerManager_;
import com.Lornetor.model.HelperCard;
import com.Lornetor.model.IP;
import com.Lornetor.model.User;
import com.Lornetor.request_client.oauth.Token;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.cache.CountryCache;
import com.Lornetor.utils.review.ReviewChecker;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Hours;

public class Session {
    private static final String KEY_DEVICE_ID = "one_signal_device_id";
    private static final String KEY_REG_ID = "lornetor_registration_id";
    private static final String KEY_RESET = "reset_access_token";

    /**
     * volatile is needed for the double-checked locking in with(), so another thread never sees a
     * reference to a half-built Session.
     */
    private static volatile Session session = null;

    private Context context;

    private User user;

    /**
     * Builds the singleton on the first call only; later calls ignore their argument. The
     * application context is stored so the long-lived singleton does not keep an Activity alive.
     */
    public static Session with(Context context) {
        if (session == null) {
            synchronized (Session.class) {
                if (session == null) {
                    session = new Session(context.getApplicationContext());
                }
            }
        }
        return session;
    }

    /**
     * Throws until with() has run at least once in this process, so callers that can't supply a
     * Context depend on earlier initialisation.
     */
    public static Session sharedManager() {
        if (session == null) {
            throw new RuntimeException("Session is not initialize.");
        }
        return session;
    }

    /**
     * Loads the persisted user at once, so after construction user is never null until clearAll
     * sets it to null.
     */
    Session(Context context) {
        this.context = context;
        user = getCachedUser();
    }

    /**
     * Writes an id only when none is stored yet, so repeated calls keep the first generated value.
     */
    public void initAppUniqueId() {
        if (!Validation.isNotEmpty(getAppUniqueId())) {
            SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
            editor.putString("app_unique_id", AppUtils.getUniqueDeviceID(context));
            editor.commit();
        }
    }

    public String getAppVersion() {
        return AppUtils.appVersion(context);
    }

    public String getLocale() {
        return context.getResources().getConfiguration().locale.toString();
    }

    public String getLanguage() {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public String getCountryIso() {
        return CountryCache.get().getCountryIsoCode();
    }

    public boolean isTablet() {
        return AppUtils.isTablet(context);
    }

    /**
     * commit writes synchronously, so a following getCachedUser in a new process sees the same
     * JSON.
     */
    public void setUser(User user) {
        this.user = user;

        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putString("user_info", new Gson().toJson(user));
        editor.commit();
    }

    public User getUser() {
        return user;
    }

    /**
     * Returns an empty User rather than null when nothing is stored, which makes hasMe and
     * isReadyForAutoLogin false for a fresh install.
     */
    private User getCachedUser() {
        SharedPreferences pref = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        String userJson = pref.getString("user_info", "");
        User user;
        if (Validation.isNotEmpty(userJson)) {
            user = new Gson().fromJson(userJson, User.class);
        } else {
            user = new User();
        }
        return user;
    }

    /**
     * userId must be non-null because equals is called on it; returns false after clearAll has
     * nulled the user.
     */
    public boolean isMe(String userId) {
        return user != null && userId.equals(user.getId());
    }

    /**
     * Stricter than isReadyForAutoLogin: both id and name must be non-empty.
     */
    public boolean hasMe() {
        return user != null &&
                Validation.isNotEmpty(user.getId()) &&
                Validation.isNotEmpty(user.getName());
    }

    /**
     * True when there is no user or the user has no email yet.
     */
    public boolean needMoreInfo() {
        return user == null || !Validation.isNotEmpty(user.getEmail());
    }

    public boolean hasRole() {
        return user != null && Validation.isNotEmpty(user.getRole());
    }

    /**
     * Falls back to "student" when no role is set, whereas getRoleForEventLog falls back to "".
     */
    public String getRole() {
        return user != null && Validation.isNotEmpty(user.getRole()) ? user.getRole() : "student";
    }

    /**
     * A stored grade of 0 is treated as unset and reported as -1.
     */
    public int getGrade() {
        return user != null && user.getGrade() != 0 ? user.getGrade() : -1;
    }

    public String getBirthday() {
        return user != null && Validation.isNotEmpty(user.getBirthday()) ? user.getBirthday() : "";
    }

    public String getGender() {
        return user != null && Validation.isNotEmpty(user.getGender()) ? user.getGender() : "";
    }

    /**
     * Guards each step of the user, school and id chain and yields "" if any of them is missing.
     */
    public String getSchoolId() {
        return user != null && user.getSchool() != null && Validation.isNotEmpty(user.getSchool().getId()) ? user.getSchool().getId() : "";
    }

    public String getRoleForEventLog() {
        return user != null && Validation.isNotEmpty(user.getRole()) ?
                user.getRole() : "";
    }

    /**
     * Changes only the in-memory user; the stored JSON keeps the old role until the next setUser.
     * Needs a non-null user, so calling it after clearAll throws NullPointerException.
     */
    public void setRole(String role) {
        user.setRole(role);
    }

    public boolean isDeactivated() {
        return user != null && user.isDeactivated();
    }

    /**
     * Returns "" both when the user is null and when its id is empty, so callers such as isLogout
     * treat the two cases alike.
     */
    public String getUserId() {
        return user == null ? "" :
                Validation.isNotEmpty(user.getId()) ?
                        user.getId() : "";
    }

    public String getUserName() {
        return user == null ? "" :
                Validation.isNotEmpty(user.getName()) ?
                        user.getName() : "";
    }

    public String getSessionId() {
        SharedPreferences pref = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        return pref.getString("SID", "");
    }

    /**
     * Ends with the "SID" key removed, so getSessionId falls back to "".
     */
    public void clearSessionId() {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putString("SID", "");
        editor.remove("SID");
        editor.commit();
    }

    /**
     * Needs only a non-empty user id, unlike hasMe, which also needs a name.
     */
    public boolean isReadyForAutoLogin() {
        return user != null && Validation.isNotEmpty(user.getId());
    }

    /**
     * Only the generic remove(String) in this class can undo the flag; clearAll leaves KEY_RESET
     * untouched.
     */
    public void setResetAccessToken() {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_RESET, true);
        editor.commit();
    }

    public boolean isReseAccessToken() {
        return context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).getBoolean(KEY_RESET, false);
    }

    /**
     * Removes all three password keys read by getPassword, so it then returns "".
     */
    public void clearPassword() {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putString("encapsulation_pw", "");
        editor.remove("encapsulation_pw");
        editor.putString("CLoginPassword", "");
        editor.remove("CLoginPassword");
        editor.putString("LoginPassword", "");
        editor.remove("LoginPassword");
        editor.commit();
    }

    /**
     * Checks the keys in a fixed order and returns the first non-empty one: "encapsulation_pw",
     * then "CLoginPassword", then "LoginPassword"; otherwise "".
     */
    public String getPassword() {
        String password = "";

        SharedPreferences pref = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);

        if (Validation.isNotEmpty(pref.getString("encapsulation_pw", ""))) {
            password = pref.getString("encapsulation_pw", "");
            // Only this key's value is decoded, Base64 first and URL decoding second; the other
            // two keys are returned as stored.
            password = AppUtils.getURLDecode(AppUtils.getBase64decode(password));

        } else if (Validation.isNotEmpty(pref.getString("CLoginPassword", ""))) {
            password = pref.getString("CLoginPassword", "");
        } else if (Validation.isNotEmpty(pref.getString("LoginPassword", ""))) {
            password = pref.getString("LoginPassword", "");
        }
        return password;
    }

    /**
     * Opens the file with MODE_MULTI_PROCESS so the file is reloaded when opened and values
     * written by another process are seen; returns "" when no user JSON is stored.
     */
    private String getSharedUserInfo() {
        SharedPreferences pref = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_MULTI_PROCESS);
        String userInfo = "";
        if (Validation.isNotEmpty(pref.getString("user_info", "")))
            userInfo = pref.getString("user_info", "");
        return userInfo;
    }

    /**
     * Compares the current user id with the literal case-insensitively; "" for a signed-out user
     * never matches.
     */
    public boolean isLornetorAdmin() {
        return "lornetor".equalsIgnoreCase(getUserId());
    }

    public String getAppUniqueId() {
        SharedPreferences pref = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        return pref.getString("app_unique_id", "");
    }

    /**
     * Same key as getAppUniqueId, but read in multi-process mode for callers running outside the
     * main process.
     */
    public String getSharedAppUniqueId() {
        SharedPreferences pref = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_MULTI_PROCESS);
        return pref.getString("app_unique_id", "");
    }

    public void setNotificationSetting(boolean on) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putBoolean("setting_notification", on);
        editor.commit();
    }

    /**
     * Notifications count as on until a value has been stored.
     */
    public boolean availableNotificationSetting() {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        return prefs.getBoolean("setting_notification", true);
    }

    public void setVibrationSetting(boolean on) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putBoolean("setting_vibration", on);
        editor.commit();
    }

    /**
     * Multi-process twin of getVibrationSetting; both default to true.
     */
    public boolean getSharedVibrationSetting() {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_MULTI_PROCESS);
        return prefs.getBoolean("setting_vibration", true);
    }

    public boolean getVibrationSetting() {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        return prefs.getBoolean("setting_vibration", true);
    }

    public void setSoundSetting(boolean on) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putBoolean("setting_sound", on);
        editor.commit();
    }

    /**
     * Multi-process twin of getSoundSetting; both default to true.
     */
    public boolean getSharedSoundSetting() {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_MULTI_PROCESS);
        return prefs.getBoolean("setting_sound", true);
    }

    public boolean getSoundSetting() {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        return prefs.getBoolean("setting_sound", true);
    }

    public void setSoundType(int type) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putInt("notification_sound", type);
        editor.commit();
    }

    /**
     * Sound type 0 is returned when none has been stored, in both this and getSoundType.
     */
    public int getSharedSoundType() {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_MULTI_PROCESS);
        return prefs.getInt("notification_sound", 0);
    }

    public int getSoundType() {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        return prefs.getInt("notification_sound", 0);
    }

    public String getRegistrationId() {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        return prefs.getString(KEY_REG_ID, "");
    }

    public void setRegistrationId(String registrationId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_REG_ID, registrationId);
        editor.commit();
    }

    /**
     * Stores wall-clock epoch millis, which isRegistrationIdTwoWeekAgo compares against.
     */
    public void setRegistrationIdTimestamp() {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putLong("lornetor_registration_id_timestamp", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Returns 0 when no timestamp was ever stored.
     */
    public long getRegistrationIdTimestamp() {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        long lastedTimestamp = prefs.getLong("lornetor_registration_id_timestamp", 0);
        return lastedTimestamp;
    }

    /**
     * Whole two-week periods are counted with integer division, e.g. 20 days gives 1,728,000,000 /
     * 1,209,600,000 = 1, so true; 13 days gives 0, so false. With no stored timestamp the
     * difference is the whole epoch time and the result is true.
     */
    public boolean isRegistrationIdTwoWeekAgo() {
        long now = System.currentTimeMillis();
        long lastTimestamp = getRegistrationIdTimestamp();

        // 2weeks in milliseconds
        long TWO_WEEK_IN_MILLI_SECONDS = 1000 * 60 * 60 * 24 * 14;

        int timeDiff = (int) ((now - lastTimestamp) / TWO_WEEK_IN_MILLI_SECONDS);
        CLog.e("inOnDayAgo() : " + timeDiff);

        return timeDiff >= 1;
    }

    /**
     * Nulls the in-memory user first, so getUserId, isLogout and hasMe reflect the sign-out even
     * before the commit finishes.
     */
    public void clearAll() {
        user = null;
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Most keys are overwritten with "" or 0 instead of being removed; their getters in this
        // class default to the same values, so reads match a fresh install.
        editor.putString(KEY_REG_ID, "");
        editor.putString("CLoginId", "");
        editor.putString("SID", "");
        editor.putString("token", "");
        editor.putLong("token_expired_at", 0);

        editor.putString("invitation_code", "");
        editor.putString("user_info", "");
        editor.putLong("redis_timestamp", 0);
        editor.putInt("current_feed_tab", 0);
        editor.putString("key_update", "");
        editor.putInt("key_update_check", 0);
        editor.putString("key_users_for_reset", "");
        editor.putLong("post_ad", 0);
        editor.putLong("noticeboard_ad", 0);

        // Zeroing the geo-IP timestamp makes the next isIPOneDayAgo return true.
        editor.putLong("geo_ip_timestamp", 0);
        editor.putString("real_ip", "");

        // The rid keys are removed in the same editor, so they are committed together with the
        // resets above.
        clearUnusedRidInfo(editor);

        if (prefs.contains("realm_updated")) {
            editor.remove("realm_updated");
        }

        editor.commit();

        // Runs after the preference commit, so sticker state is cleared only once the stored login
        // data is gone.
        StickerManager_.getInstance_(context).clearStickerAccesses();

        if (!"china".equalsIgnoreCase("china")) {
            ReviewChecker.clear();
        }
        // Class lists are cleared in a separate editor and commit after the main reset.
        clearClasses();
    }

    /**
     * Empties the six class-list strings and resets the two load flags, so class data will be
     * treated as not yet loaded.
     */
    public void clearClasses() {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putString("favorited_my_classes", "");
        editor.putString("joined_my_classes", "");
        editor.putString("waiting_my_classes", "");
        editor.putString("invited_my_classes", "");
        editor.putString("subscribing_my_classes", "");
        editor.putString("managing_my_classes", "");

        editor.putBoolean("loaded_all_classes", false);
        editor.putBoolean("exist_only_subscribes", false);
        editor.commit();
    }

    private void clearUnusedRidInfo(SharedPreferences.Editor editor) {
        editor.remove("new_rid");
        editor.remove("rid");
        editor.remove("rid_timestamp");
    }

    /**
     * Stored as given; clearAll resets it to "".
     */
    public void setInvitationCode(String invitationCode) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putString("invitation_code", invitationCode);
        editor.commit();
    }

    public String getInvitationCode() {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        return prefs.getString("invitation_code", "");
    }

    /**
     * Stores false under a key whose default is true, so isInstallAtFirst is true only until this
     * has been called once.
     */
    public void setInstallAtFirst() {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putBoolean("install_at_first", false);
        editor.commit();
    }

    public boolean isInstallAtFirst() {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        return prefs.getBoolean("install_at_first", true);
    }

    /**
     * True whenever getUserId yields "", which covers a null user after clearAll and a fresh empty
     * User.
     */
    public boolean isLogout() {
        return "".equals(getUserId()) ? true : false;
    }

    /**
     * Reads the user JSON in multi-process mode, so another process can tell whether the main
     * process has signed out.
     */
    public boolean isSharedLogout() {
        if (!Validation.isNotEmpty(getSharedUserInfo())) return true;
        return false;
    }

    /**
     * For an empty string Gson's fromJson returns null, so a signed-out state yields "student".
     */
    public String getSharedRole() {
        User user = new Gson().fromJson(getSharedUserInfo(), User.class);
        return user != null && Validation.isNotEmpty(user.getRole()) ? user.getRole() : "student";
    }

    public void setTutorialForUser(boolean completed) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putBoolean("tutorial_for_user", completed);
        editor.commit();
    }

    public boolean isTutorialForUser() {
        return context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).getBoolean("tutorial_for_user", false);
    }

    public void setTutorialForTeacher(boolean completed) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putBoolean("tutorial_for_teacher", completed);
        editor.commit();
    }

    public boolean isTutorialForTeacher() {
        return context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).getBoolean("tutorial_for_teacher", false);
    }

    /**
     * The argument is stored as given under the key that needShowNewsfeedHelperCard reads with a
     * default of true.
     */
    public void setNewsfeedHelperCard(boolean hide) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putBoolean("newsfeed_helper_card", hide);
        editor.commit();
    }

    public boolean needShowNewsfeedHelperCard() {
        return context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).getBoolean("newsfeed_helper_card", true);
    }

    /**
     * Reads the stored JSON list, appends a new card and writes the whole list back. An existing
     * entry for the same classId is not replaced, so repeated calls add more entries.
     */
    public void setClassHelperCard(String classId, boolean needToShow) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String helperCardList = prefs.getString("class_helper_card", "");

        HelperCard helperCard = null;
        // First card: no stored list yet, so a one-element list is created.
        if (!Validation.isNotEmpty(helperCardList)) {
            ArrayList<HelperCard> helperCards = new ArrayList<>();
            helperCard = HelperCard.from(classId, needToShow);
            helperCards.add(helperCard);

            editor.putString("class_helper_card", new Gson().toJson(helperCards));
        } else {
            Type type = new TypeToken<ArrayList<HelperCard>>() {
            }.getType();
            ArrayList<HelperCard> helperCards = new Gson().fromJson(helperCardList, type);
            helperCard = HelperCard.from(classId, needToShow);
            helperCards.add(helperCard);
            editor.putString("class_helper_card", new Gson().toJson(helperCards));
        }
        editor.commit();
    }

    /**
     * Returns false as soon as any stored entry has a matching id, whatever needToShow flag that
     * entry was saved with; true when the list is empty or has no match.
     */
    public boolean needShowClassHelperCard(String classId) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        String helperCardList = prefs.getString("class_helper_card", "");
        if (Validation.isNotEmpty(helperCardList)) {
            Type type = new TypeToken<ArrayList<HelperCard>>() {
            }.getType();
            ArrayList<HelperCard> helperCards = new Gson().fromJson(helperCardList, type);
            for (HelperCard helperCard : helperCards) {
                if (Validation.isSame(helperCard.getId(), classId))
                    return false;
            }
        }
        return true;
    }

    /**
     * Sets the flag to true; isShowStartClassFromSchoolTooltip reads that same key with default
     * false, so it returns true only after this call.
     */
    public void hideStartClassFromSchoolTooltip() {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putBoolean("school_start_class_tooltip", true);
        editor.commit();
    }

    public boolean isShowStartClassFromSchoolTooltip() {
        return context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).getBoolean("school_start_class_tooltip", false);
    }

    /**
     * Same pattern: isShowStartClassTooltip turns true once this has run.
     */
    public void hideStartClassTooltip() {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putBoolean("start_class_tooltip", true);
        editor.commit();
    }

    public boolean isShowStartClassTooltip() {
        return context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).getBoolean("start_class_tooltip", false);
    }

    /**
     * Same pattern: isShowSearchTooltip turns true once this has run.
     */
    public void hideSearchTooltip() {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putBoolean("search_tooltip", true);
        editor.commit();
    }

    public boolean isShowSearchTooltip() {
        return context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).getBoolean("search_tooltip", false);
    }

    /**
     * Writes the IP and the country code in two separate commits.
     */
    public void setIP(IP ip) {
        setIP(ip.getIp());
        setCountryCodeIso(ip.getCountryCodeIso());
    }

    private void setCountryCodeIso(String countryCodeIso) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putString("country_code_from_ip", countryCodeIso);
        editor.commit();
    }

    public String getCountryCodeIsoFromIP() {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        return prefs.getString("country_code_from_ip", "");
    }

    private void setIP(String ip) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putString("real_ip", ip);
        editor.commit();
    }

    public String getIP() {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        return prefs.getString("real_ip", "");
    }

    /**
     * A zero timestamp makes isIPOneDayAgo report true on its next call.
     */
    public void resetIPTimestamp() {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putLong("geo_ip_timestamp", 0);
        editor.commit();
    }

    /**
     * Locks on the stored application context, serialising this write with any other block that
     * locks the same object.
     */
    public void setIPTimestamp() {
        synchronized (context) {
            SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
            editor.putLong("geo_ip_timestamp", System.currentTimeMillis());
            editor.commit();
        }
    }

    public long getIPTimestamp() {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        long lastedTimestamp = prefs.getLong("geo_ip_timestamp", 0);
        return lastedTimestamp;
    }

    /**
     * Counts whole days, e.g. a timestamp 30 hours old gives 108,000,000 / 86,400,000 = 1, so
     * true; 20 hours gives 0, so false. A timestamp of 0 always gives true.
     */
    public boolean isIPOneDayAgo() {
        long now = System.currentTimeMillis();
        long lastTimestamp = getIPTimestamp();

        // a day in milliseconds
        long ONE_DAY_IN_MLI_SECONDS = 1000 * 60 * 60 * 24;

        int timeDiff = (int) ((now - lastTimestamp) / ONE_DAY_IN_MLI_SECONDS);
        CLog.e("inOnDayAgo() for ip : " + timeDiff);

        return timeDiff >= 1;
    }

    /**
     * apply writes to disk asynchronously, unlike the commit calls in most setters here.
     */
    public void setSavedPopuplarCountryCode(String countryCode) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putString("saved_popuplar_country_code", countryCode);
        editor.apply();
    }

    public String getSavedPopuplarCountryCode() {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        return prefs.getString("saved_popuplar_country_code", "");
    }

    /**
     * Page names live only in memory on the singleton and are lost when the process ends.
     */
    private String mPrevPageName;
    private String mCurPageName;

    /**
     * The old current name moves to previous only when one exists, so after the first call the
     * previous name is still null.
     */
    public void setCurPageName(String curPageName) {
        if (mCurPageName != null) {
            mPrevPageName = mCurPageName;
        }

        mCurPageName = curPageName;
    }

    public String getPrevPageName() {
        return Validation.isNotEmpty(mPrevPageName) ? mPrevPageName : "";
    }

    public String getCurPageName() {
        return Validation.isNotEmpty(mCurPageName) ? mCurPageName : "";
    }

    /**
     * Case-insensitive; false until two page names have been set.
     */
    public boolean isSamePageName() {
        if (mPrevPageName == null || mCurPageName == null) {
            return false;
        } else {
            return mPrevPageName.equalsIgnoreCase(mCurPageName);
        }
    }

    /**
     * Only Chinese keeps the country, e.g. locale zh_TW gives "zhTW", while en_US gives "en".
     */
    public String getLanguageForLornetor() {
        String result;
        String lang = context.getResources().getConfiguration().locale.getLanguage();

        if ("zh".equalsIgnoreCase(lang)) {
            String country = context.getResources().getConfiguration().locale.getCountry();
            lang = lang.toLowerCase(Locale.US);
            country = country.toUpperCase(Locale.US);
            result = lang + country;
        } else {
            result = lang.toLowerCase(Locale.US);
        }
        return result;
    }

    /**
     * expiresIn is in seconds and is multiplied by 1000L in long arithmetic, e.g. 3600 saved at
     * time T gives an expiry of T + 3,600,000 ms.
     */
    public void setToken(@NonNull Token token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putString("token", new Gson().toJson(token));
        editor.putLong("token_expired_at", System.currentTimeMillis() + token.getExpiresIn() * 1000L);
        editor.commit();
    }

    /**
     * Needs an access token and an expiry more than five minutes away.
     */
    public boolean isAlive() {
        if (!isTokenExpired() && Validation.isNotEmpty(getAccessToken())) return true;
        return false;
    }

    /**
     * True if either the access token or the refresh token is missing.
     */
    public boolean isEmptyToken() {
        if (!Validation.isNotEmpty(getAccessToken())) return true;
        if (!Validation.isNotEmpty(getRefreshToken())) return true;
        return false;
    }

    /**
     * With expiresIn 3600 saved at T, this turns true from T + 3,300,000 ms. With no stored expiry
     * the value is 0, so it is always true.
     */
    public boolean isTokenExpired() {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        Long expiredAt = prefs.getLong("token_expired_at", 0);
        // treat the token as expired five minutes early
        return (300000L + System.currentTimeMillis()) > expiredAt;
    }

    public Long getTokenExpiredAt() {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        Long expiredAt = prefs.getLong("token_expired_at", 0);
        return expiredAt;
    }


    /**
     * Never returns null: a missing or empty entry gives a new Token.
     */
    public Token getToken() {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        String tokenJson = prefs.getString("token", "");

        Token token = null;
        if (Validation.isNotEmpty(tokenJson)) {
            token = new Gson().fromJson(tokenJson, Token.class);
        }
        return token != null ? token : new Token();
    }

    /**
     * Read-modify-write through setToken, which also recomputes token_expired_at from the current
     * time using the stored expiresIn.
     */
    public void setAccessToken(String newAccessToken) {
        Token token = getToken();
        token.setAccessToken(newAccessToken);
        setToken(token);
    }

    /**
     * Same as setAccessToken, so updating the refresh token also moves the stored expiry.
     */
    public void setRefreshToken(String newRefreshToken) {
        Token token = getToken();
        token.setRefreshToken(newRefreshToken);
        setToken(token);
    }

    public String getAccessToken() {
        Token token = getToken();
        return Validation.isNotEmpty(token.getAccessToken()) ? token.getAccessToken() : "";
    }

    public String getRefreshToken() {
        Token token = getToken();
        return Validation.isNotEmpty(token.getRefreshToken()) ? token.getRefreshToken() : "";
    }

    public void setWidgetUpdate(boolean updated) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putBoolean("widget_updated", updated);
        editor.apply();
    }

    public boolean isWidgetUpdated() {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        return prefs.getBoolean("widget_updated", false);
    }

    /**
     * These generic save methods use apply, so a value read back in another process right away may
     * not have reached disk yet.
     */
    public void save(String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void save(String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns "" for a missing key.
     */
    public String loadString(String key) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    /**
     * Returns 0 for a missing key.
     */
    public int loadInt(String key) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Stores the current epoch millis under the mediation id itself, which is used as the
     * preference key.
     */
    public void setAdCallTimer(String mediationId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putLong(mediationId, DateTime.now().getMillis());
        editor.commit();
    }

    public void resetAdCallTimer(String mediationId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putLong(mediationId, 0);
        editor.commit();
    }

    /**
     * True if at least three hours have passed or the day of the month differs, e.g. 23:00 to
     * 00:30 is 1 hour but a new day, so true. An unset timer reads as the epoch and gives true.
     */
    public boolean isAvailableAdCall(String mediationId) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        long adTimer = prefs.getLong(mediationId, 0L);
        DateTime lastDate = new DateTime(adTimer);
        DateTime now = DateTime.now();

        return Hours.hoursBetween(lastDate, now).getHours() >= 3 ||
                lastDate.getDayOfMonth() != now.getDayOfMonth();
    }

    /**
     * Reads the stored count and writes it back plus one; a missing key starts from 0, so the
     * first call stores 1.
     */
    public void increaseAdPV(String mediationId) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        int adPV = prefs.getInt(mediationId, 0);
        editor.putInt(mediationId, ++adPV);
        editor.commit();
    }

    public void resetAdPV(String mediationId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putInt(mediationId, 0);
        editor.commit();
    }

    public int getAdPV(String mediationId) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        return prefs.getInt(mediationId, 0);
    }

    /**
     * Returns "" until setDeviceId has stored a value.
     */
    public String getDeviceId() {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        return prefs.getString(KEY_DEVICE_ID, "");
    }

    public void setDeviceId(String deviceId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_DEVICE_ID, deviceId);
        editor.commit();
    }
}
