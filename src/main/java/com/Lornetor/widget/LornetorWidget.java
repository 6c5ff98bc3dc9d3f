/*
 * Drives a home-screen widget that shows one noticeboard post at a time and reacts to its own
 * buttons. Platform update broadcasts and the four custom button actions arrive at onUpdate and
 * onReceive, which build a fresh RemoteViews through initUI. Loads go through isAvailableExcute,
 * which either shows a sign-in, network or default screen and stops, or shows a spinner and lets
 * loadNoticeboard or loadMoreNoticeboard request data from widgetService. Results and errors each
 * pick one of the show* layouts and then push it to every widget instance. The paging link for the
 * next post is kept in shared preferences between broadcasts.
 */
package com.Lornetor.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model_list.Noticeboards;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.WidgetService;
import com.Lornetor.request_client.service.WidgetService_;
import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.RequestUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class LornetorWidget extends AppWidgetProvider {

    /**
     * Created lazily by initialize; every load path calls initialize first, because a broadcast
     * handled by onReceive may reach this instance before onUpdate has ever run on it.
     */
    private WidgetService widgetService;
    /**
     * Holds the subscription of each request so onDeleted can unsubscribe them together; also
     * created lazily by initialize.
     */
    private CompositeSubscription subscriptions;
    /**
     * Passed to the session as the current page name each time initUI builds the views.
     */
    private String screenName = "";

    /**
     * Passed through to widgetService.loadNoticeboard: WIDGET_UPDATE comes from onUpdate and
     * REFRESH from the refresh button. Read-more loads never use it.
     */
    public enum LoadType{
        WIDGET_UPDATE,
        REFRESH
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    /**
     * Clears the session's widget-update flag so the next onUpdate starts a fresh load again, then
     * cancels any request still held by this instance.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        if(Session.sharedManager() == null)
            Session.with(context);

        Session.sharedManager().setWidgetUpdate(false);

        if (subscriptions != null)
            subscriptions.unsubscribe();
    }

    /**
     * The default "no content" screen is pushed to all instances at once, so the widget never sits
     * blank. The network load starts only while the session's widget-update flag is false; the
     * flag is set before refresh runs, so later periodic updates repaint the defaults without
     * loading again until onDeleted clears it.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        initialize(context);

        showDefauls(context, initUI(context));

        if(Session.sharedManager() == null)
            Session.with(context);

        if(!Session.sharedManager().isWidgetUpdated()) {
            Session.sharedManager().setWidgetUpdate(true);
            refresh(context, initUI(context), LoadType.WIDGET_UPDATE);
        }
    }

    /**
     * super.onReceive runs first so the standard widget broadcasts are still dispatched to
     * onUpdate and onDeleted. Each custom action gets its own RemoteViews from initUI, so the
     * click bindings are always set again on whatever layout is pushed. Unknown actions fall
     * through with no effect.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        String action = intent.getAction();

        if(Constants.ACTION_REFRESH.equals(action))
            refresh(context, initUI(context), LoadType.REFRESH);

        else if(Constants.ACTION_NEXT.equals(action))
            readMore(context, initUI(context));

        else if(Constants.ACTION_NOTICE.equals(action))
            moveToNoticeboardPage(context);

        else if(Constants.ACTION_SETTINGS.equals(action))
            moveToSettings(context);
    }

    private void initialize(Context context){

        if(widgetService == null)
            widgetService = WidgetService_.getInstance_(context);

        if(subscriptions == null)
            subscriptions = new CompositeSubscription();
    }

    /**
     * Builds a new layout and binds the clicks. All four PendingIntents share request code 0 and
     * flags 0, but their Intents carry different actions, and PendingIntent tells intents apart by
     * action, so each button keeps its own broadcast. Both the post text and the failure-message
     * area open the noticeboard screen.
     */
    private RemoteViews initUI(Context context) {

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_widget);

        Session.sharedManager().setCurPageName(screenName);

        Intent refreshButton = new Intent(Constants.ACTION_REFRESH);
        Intent nextButton = new Intent(Constants.ACTION_NEXT);
        Intent nitice = new Intent(Constants.ACTION_NOTICE);
        Intent settings = new Intent(Constants.ACTION_SETTINGS);

        PendingIntent pendingRefresh = PendingIntent.getBroadcast(context, 0, refreshButton, 0);
        PendingIntent pendingRead = PendingIntent.getBroadcast(context, 0, nextButton, 0);
        PendingIntent pendingNotice = PendingIntent.getBroadcast(context, 0, nitice, 0);
        PendingIntent pendingSettings = PendingIntent.getBroadcast(context, 0, settings, 0);

        remoteViews.setOnClickPendingIntent(R.id.refresh, pendingRefresh);
        remoteViews.setOnClickPendingIntent(R.id.next, pendingRead);
        remoteViews.setOnClickPendingIntent(R.id.content, pendingNotice);
        remoteViews.setOnClickPendingIntent(R.id.settings, pendingSettings);
        remoteViews.setOnClickPendingIntent(R.id.fail_message_container, pendingNotice);

        return remoteViews;
    }

    /**
     * Makes sure a session exists, then takes the first-page path (isReadMore false).
     */
    private void refresh(Context context, RemoteViews remoteViews, LoadType loadType) {

        if(Session.sharedManager() == null)
            Session.with(context);

        checkSessionId(context, remoteViews, loadType, false);
    }

    /**
     * An empty string is the default getNextUrl returns when nothing was stored, so a missing,
     * null or empty link only shows the "no content" toast and leaves the widget as it is.
     */
    private void readMore(Context context, RemoteViews remoteViews) {
        String next = getNextUrl(context);

        if (next != null && !"".equals(next))
            checkSessionId(context, remoteViews, null, true);
        else
            Toast.makeText(context, R.string.empty_no_content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the same RemoteViews to every instance of this provider, found by this class's
     * component name; with no instances placed, the loop does nothing.
     */
    private void updateWidgetManager(Context context, RemoteViews remoteViews) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] widgetId = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));

        for (int id : widgetId)
            appWidgetManager.updateAppWidget(id, remoteViews);
    }

    /**
     * Loading state: hides the post fields, every message and the settings button, and shows the
     * progress container with its spinner.
     */
    private void showIndicator(RemoteViews remoteViews) {

        remoteViews.setViewVisibility(R.id.class_name, View.GONE);
        remoteViews.setViewVisibility(R.id.notice_date, View.GONE);
        remoteViews.setViewVisibility(R.id.content, View.GONE);
        remoteViews.setViewVisibility(R.id.settings, View.GONE);
        remoteViews.setViewVisibility(R.id.fail_message, View.GONE);
        remoteViews.setViewVisibility(R.id.sub_fail_message, View.GONE);
        remoteViews.setViewVisibility(R.id.action_container, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.progress_container, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.progressbar, View.VISIBLE);
    }

    /**
     * Undoes showIndicator once showNoticeboard has filled in the fields: the post is shown, and
     * the progress container, messages and settings button are hidden.
     */
    private void hideIndicator(RemoteViews remoteViews) {

        remoteViews.setViewVisibility(R.id.class_name, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.notice_date, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.content, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.settings, View.GONE);
        remoteViews.setViewVisibility(R.id.action_container, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.progress_container, View.GONE);
        remoteViews.setViewVisibility(R.id.fail_message, View.GONE);
        remoteViews.setViewVisibility(R.id.sub_fail_message, View.GONE);
        remoteViews.setViewVisibility(R.id.progressbar, View.GONE);
    }

    /**
     * Fills the owner name, date and message text. createdAt is turned into a Long, which
     * SimpleDateFormat.format reads as milliseconds since the epoch, and is rendered with the
     * pattern held in the time_m_d_w string resource.
     */
    private void showNoticeboard(Context context, RemoteViews remoteViews, Noticeboard noticeboard) {

        remoteViews.setTextViewText(R.id.class_name, noticeboard.getOwner().getName());

        String format = context.getResources().getString(R.string.time_m_d_w);
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());

        remoteViews.setTextViewText(R.id.notice_date, dateFormat.format(Long.valueOf(noticeboard.getCreatedAt())));
        remoteViews.setTextViewText(R.id.content, noticeboard.getMessage());
    }

    /**
     * Same layout as showNoNoticeboard, but it also pushes the result itself. That lets onUpdate
     * use it directly, and isAvailableExcute pushes the same views a second time.
     */
    private void showDefauls(Context context, RemoteViews remoteViews) {

        remoteViews.setViewVisibility(R.id.class_name, View.GONE);
        remoteViews.setViewVisibility(R.id.notice_date, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.content, View.GONE);
        remoteViews.setViewVisibility(R.id.settings, View.GONE);
        remoteViews.setViewVisibility(R.id.fail_message, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.sub_fail_message, View.GONE);
        remoteViews.setViewVisibility(R.id.action_container, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.progress_container, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.progressbar, View.GONE);
        remoteViews.setTextViewText(R.id.notice_date, context.getString(R.string.title_widget_lornetor_noticeboard));
        remoteViews.setTextViewText(R.id.fail_message, context.getResources().getString(R.string.empty_no_content));

        updateWidgetManager(context, remoteViews);
    }

    /**
     * Empty-result screen: the title sits in the date field and the "no content" text in the fail
     * message. The caller pushes it with updateWidgetManager.
     */
    private void showNoNoticeboard(Context context, RemoteViews remoteViews) {

        remoteViews.setViewVisibility(R.id.class_name, View.GONE);
        remoteViews.setViewVisibility(R.id.notice_date, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.content, View.GONE);
        remoteViews.setViewVisibility(R.id.settings, View.GONE);
        remoteViews.setViewVisibility(R.id.fail_message, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.sub_fail_message, View.GONE);
        remoteViews.setViewVisibility(R.id.action_container, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.progress_container, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.progressbar, View.GONE);
        remoteViews.setTextViewText(R.id.notice_date, context.getString(R.string.title_widget_lornetor_noticeboard));
        remoteViews.setTextViewText(R.id.fail_message, context.getResources().getString(R.string.empty_no_content));
    }

    /**
     * Generic failure screen, used for RequestError codes without their own case and for any other
     * Throwable; only the message text differs from showNoNoticeboard.
     */
    private void showErrorMessage(Context context, RemoteViews remoteViews) {

        remoteViews.setViewVisibility(R.id.class_name, View.GONE);
        remoteViews.setViewVisibility(R.id.notice_date, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.content, View.GONE);
        remoteViews.setViewVisibility(R.id.fail_message, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.sub_fail_message, View.GONE);
        remoteViews.setViewVisibility(R.id.settings, View.GONE);
        remoteViews.setViewVisibility(R.id.action_container, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.progress_container, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.progressbar, View.GONE);
        remoteViews.setTextViewText(R.id.notice_date, context.getString(R.string.title_widget_lornetor_noticeboard));
        remoteViews.setTextViewText(R.id.fail_message, context.getResources().getString(R.string.message_widget_connection_problem));
    }

    /**
     * Not-signed-in screen; unlike the generic error it also makes sub_fail_message visible. Shown
     * when the user id is empty or a request answers with RE_LOGIN.
     */
    private void showLoginErrorMessage(Context context, RemoteViews remoteViews) {

        remoteViews.setViewVisibility(R.id.class_name, View.GONE);
        remoteViews.setViewVisibility(R.id.notice_date, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.content, View.GONE);
        remoteViews.setViewVisibility(R.id.fail_message, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.sub_fail_message, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.settings, View.GONE);
        remoteViews.setViewVisibility(R.id.action_container, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.progress_container, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.progressbar, View.GONE);
        remoteViews.setTextViewText(R.id.notice_date, context.getString(R.string.title_widget_lornetor_noticeboard));
        remoteViews.setTextViewText(R.id.fail_message, context.getString(R.string.message_widget_not_signed_in));
    }

    /**
     * Shown for RETRY and CANCEL request codes: the server-connection text with sub_fail_message
     * visible.
     */
    private void showTryAgainMessage(Context context, RemoteViews remoteViews) {

        remoteViews.setViewVisibility(R.id.class_name, View.GONE);
        remoteViews.setViewVisibility(R.id.notice_date, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.content, View.GONE);
        remoteViews.setViewVisibility(R.id.fail_message, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.sub_fail_message, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.settings, View.GONE);
        remoteViews.setViewVisibility(R.id.action_container, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.progress_container, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.progressbar, View.GONE);
        remoteViews.setTextViewText(R.id.notice_date, context.getString(R.string.title_widget_lornetor_noticeboard));
        remoteViews.setTextViewText(R.id.fail_message, context.getString(R.string.alert_server_connection_error));
    }

    /**
     * The only screen that shows the settings button; tapping it sends ACTION_SETTINGS, which
     * onReceive routes to moveToSettings. The label is uppercased with Locale.US so the result
     * does not depend on the device's locale casing rules.
     */
    private void showNetworkErrorMessage(Context context, RemoteViews remoteViews) {

        remoteViews.setViewVisibility(R.id.class_name, View.GONE);
        remoteViews.setViewVisibility(R.id.notice_date, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.content, View.GONE);
        remoteViews.setViewVisibility(R.id.fail_message, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.sub_fail_message, View.GONE);
        remoteViews.setViewVisibility(R.id.settings, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.action_container, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.progress_container, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.progressbar, View.GONE);
        remoteViews.setTextViewText(R.id.settings, context.getString(R.string.message_widget_network_settings).toUpperCase(Locale.US));
        remoteViews.setTextViewText(R.id.notice_date, context.getString(R.string.title_widget_lornetor_noticeboard));
        remoteViews.setTextViewText(R.id.fail_message, context.getString(R.string.message_widget_check_network));
    }

    /**
     * Opens the noticeboard screen only while the account is not deactivated; otherwise the tap
     * does nothing. FLAG_ACTIVITY_NEW_TASK is required because a broadcast receiver has no
     * activity task to start into.
     */
    private void moveToNoticeboardPage(Context context) {

        if (!Session.sharedManager().isDeactivated()) {
            Intent launch = new Intent(Constants.ACTION_NOTICEBOARD_TAB);
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }

    /**
     * Opens the system Wi-Fi settings, reached only through the settings button of
     * showNetworkErrorMessage; it needs the new-task flag for the same reason as the noticeboard
     * launch.
     */
    private void moveToSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only routes by isReadMore; loadType is used only on the first-page path, which is why
     * readMore can pass null.
     */
    private void checkSessionId(final Context context, final RemoteViews remoteViews, final LoadType loadType, final boolean isReadMore){

        if (!isReadMore)
            loadNoticeboard(context, remoteViews, loadType);
        else
            loadMoreNoticeboard(context, remoteViews);
    }

    /**
     * Does nothing further when isAvailableExcute has already shown a blocking screen. Otherwise
     * the spinner is already pushed, and one of the callbacks below replaces it once the request
     * ends.
     */
    private void loadNoticeboard(final Context context, final RemoteViews remoteViews, LoadType loadType) {

        if (isAvailableExcute(context, remoteViews)) {

            initialize(context);

            RequestAdapter.resetState();

            subscriptions.add(RequestUtils.<Noticeboards> apply(widgetService.loadNoticeboard(loadType)).subscribe(new Action1<Noticeboards>() {

                @Override
                public void call(Noticeboards noticeboards) {
                    onNoticeboardsLoaded(noticeboards);
                }

                public void onNoticeboardsLoaded(Noticeboards noticeboards) {

                    // An empty list keeps the stored paging link unchanged. Otherwise the last
                    // element is shown, e.g. index 4 for a list of 5. Its paging link is saved for
                    // the next read-more tap, and hideIndicator reveals the filled fields before
                    // the single push below.
                    if (noticeboards.size() == 0) {
                        showNoNoticeboard(context, remoteViews);
                    } else {
                        showNoticeboard(context, remoteViews, noticeboards.get(noticeboards.size() - 1));
                        hideIndicator(remoteViews);

                        setNextUrl(context, noticeboards.getPaging().getNext());
                    }

                    updateWidgetManager(context, remoteViews);
                }
            }, new Action1<Throwable>() {

                @Override
                public void call(Throwable throwable) {
                    onLoadError(throwable);
                }

                public void onLoadError(Throwable e) {

                    // RequestError codes map to screens: RE_LOGIN shows the sign-in message, RETRY
                    // and CANCEL the try-again message, and any other code a toast with the
                    // error's own text plus the generic error screen. Every branch pushes its
                    // result, so the spinner never stays up after a failure.
                    if (e instanceof RequestError) {

                        RequestError requestError = (RequestError) e;

                        switch (requestError.getCode()) {

                            case RE_LOGIN:
                                showLoginErrorMessage(context, remoteViews);
                                updateWidgetManager(context, remoteViews);
                                break;

                            case RETRY:
                            case CANCEL:
                                showTryAgainMessage(context, remoteViews);
                                updateWidgetManager(context, remoteViews);
                                break;

                            default:
                                Toast.makeText(context, requestError.getMessage(), Toast.LENGTH_SHORT).show();
                                showErrorMessage(context, remoteViews);
                                updateWidgetManager(context, remoteViews);
                                break;
                        }
                    } else {
                        // Non-request failures get a toast with the text RequestUtils resolves for
                        // the "local_error" key.
                        String message = RequestUtils.getMessage("local_error", context);
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        showErrorMessage(context, remoteViews);
                        updateWidgetManager(context, remoteViews);
                    }
                }
            }));
        }
    }

    /**
     * Follows the same gate and result handling as loadNoticeboard, but requests the stored next
     * link instead of the first page. Saving the response's own link means each tap moves one page
     * on. If that link is null, putString removes the key, so getNextUrl returns "" and the next
     * tap only shows the empty toast.
     */
    private void loadMoreNoticeboard(final Context context, final RemoteViews remoteViews) {

        if (isAvailableExcute(context, remoteViews)) {

            initialize(context);

            // Read before the request starts; setNextUrl overwrites it only once the response
            // arrives.
            final String nextUrl = getNextUrl(context);

            RequestAdapter.resetState();

            subscriptions.add(RequestUtils.<Noticeboards> apply(widgetService.loadMoreNoticeboard(nextUrl)).subscribe(new Action1<Noticeboards>() {

                @Override
                public void call(Noticeboards noticeboards) {
                    onNoticeboardsLoaded(noticeboards);
                }

                public void onNoticeboardsLoaded(Noticeboards noticeboards) {

                    if (noticeboards.size() == 0) {
                        showNoNoticeboard(context, remoteViews);
                    } else {
                        showNoticeboard(context, remoteViews, noticeboards.get(noticeboards.size() - 1));
                        hideIndicator(remoteViews);

                        setNextUrl(context, noticeboards.getPaging().getNext());
                    }

                    updateWidgetManager(context, remoteViews);
                }
            }, new Action1<Throwable>() {

                @Override
                public void call(Throwable throwable) {
                    onLoadError(throwable);
                }

                public void onLoadError(Throwable e) {

                    if (e instanceof RequestError) {

                        RequestError requestError = (RequestError) e;

                        switch (requestError.getCode()) {

                            case RE_LOGIN:
                                showLoginErrorMessage(context, remoteViews);
                                updateWidgetManager(context, remoteViews);
                                break;

                            case RETRY:
                            case CANCEL:
                                showTryAgainMessage(context, remoteViews);
                                updateWidgetManager(context, remoteViews);
                                break;

                            default:

                                Toast.makeText(context, requestError.getMessage(), Toast.LENGTH_SHORT).show();
                                showErrorMessage(context, remoteViews);
                                updateWidgetManager(context, remoteViews);
                                break;
                        }
                    } else {
                        String message = RequestUtils.getMessage("local_error", context);
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        showErrorMessage(context, remoteViews);
                        updateWidgetManager(context, remoteViews);
                    }
                }
            }));
        }
    }

    /**
     * commit writes synchronously, so the link is stored before this callback returns and a
     * read-more broadcast that follows sees it.
     */
    private void setNextUrl(Context context, String nextUrl) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("widgetNextUrl", nextUrl);
        editor.commit();
    }

    /**
     * Returns "" when no link has been stored, which readMore treats like no further page.
     */
    private String getNextUrl(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
        String nextUrl = prefs.getString("widgetNextUrl", "");
        return nextUrl;
    }

    private String getId() {
        return Session.sharedManager().getUserId();
    }

    /**
     * Checks run in a fixed order and the first match wins: empty user id, then no usable network,
     * then a deactivated account. Only when all pass does it show the spinner and return true.
     * Each branch pushes its screen right away, e.g. a signed-in user who is offline sees the
     * network screen and no request starts. Only the exact empty string counts as signed out here.
     */
    private boolean isAvailableExcute(Context context, RemoteViews remoteViews) {

        boolean isAvailableExcute = false;

        if ("".equals(getId())) {
            showLoginErrorMessage(context, remoteViews);
            updateWidgetManager(context, remoteViews);
        }

        else if (!isAvailableNetwork(context)) {
            showNetworkErrorMessage(context, remoteViews);
            updateWidgetManager(context, remoteViews);
        }

        else if(Session.sharedManager().isDeactivated()) {
            showDefauls(context, remoteViews);
            updateWidgetManager(context, remoteViews);
        } else {
            showIndicator(remoteViews);
            updateWidgetManager(context, remoteViews);
            isAvailableExcute = true;
        }

        return isAvailableExcute;
    }

    /**
     * Only an active Wi-Fi or mobile connection counts; any other active network type returns
     * false.
     */
    protected boolean isAvailableNetwork(Context context) {

        boolean isNetworkAvailable = false;

        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network this is null, and the NullPointerException from getType is
            // caught below, so the method returns false.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            int type = networkInfo.getType();

            if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE)
                isNetworkAvailable = true;

        } catch (NullPointerException e) {
            AppUtils.printStackTrace(e);
        }

        return isNetworkAvailable;
    }
}
