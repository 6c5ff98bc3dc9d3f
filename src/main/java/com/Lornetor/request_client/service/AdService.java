/*
 * Loads advertisement lists for two views as RxJava Observables. Each subscription runs its own
 * GET through RequestAdapter, using audience parameters read from Session at that moment. It logs
 * the outcome with sendEventLog and then emits either the parsed list or a RequestError. The
 * connection is closed in a finally block. The two methods differ only in the expose_view value.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

import com.Lornetor.consts.Constants;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.Advertisement;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;
import com.Lornetor.session.Session;
import com.Lornetor.utils.DateUtils;

import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

/**
 * AndroidAnnotations builds this bean through the AdService_ subclass, which fills in context.
 */
@EBean
public class AdService extends BaseService {

    @RootContext
    Context context;

    public Observable<List<Advertisement>> getNewsfeedAdList() {
        // The url is fixed when this method is called, while the query values below are read again
        // on each subscription.
        String targetUrl = Constants.AdUrl.get() + "/v1/advertisements";
        // Nothing is sent until someone subscribes; the request then runs on the subscribing
        // thread, and each subscription sends a new request.
        return Observable.create(new Observable.OnSubscribe<List<Advertisement>>() {
            @Override
            public void call(Subscriber<? super List<Advertisement>> subscriber) {
                loadNewsfeedAds(subscriber);
            }

            // audience_grade sends the session grade minus 6, so a grade of 9 is sent as "3".
            public void loadNewsfeedAds(Subscriber<? super List<Advertisement>> subscriber) {
                // country_code and audience_language are lowercased with Locale.US. date is
                // today's formatted date, so it changes daily.
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(targetUrl)
                        .addParam("expose_view",     "newsfeed")
                        .addParam("audience_grade",  String.valueOf(Session.sharedManager().getGrade() - 6))
                        .addParam("audience_role",   Session.sharedManager().getRole())
                        .addParam("channel",         "mobile")
                        .addParam("country_code",    Session.sharedManager().getCountryIso().toLowerCase(Locale.US))
                        .addParam("audience_language", Session.sharedManager().getLanguage().toLowerCase(Locale.US))
                        .addParam("forced_stop",     "0")
                        .addParam("date",            DateUtils.getFormattedToday())
                        .execute();

                try {
                ResponseFlow flow = adapter.flow();
                // The event is logged before anything is emitted, using the parsed message, which
                // may be empty.
                sendEventLog(targetUrl, CTRequest.METHOD.GET, flow.get(), adapter.getPureMessage());

                // NOT_MODIFIED is handled like OK, and the body is parsed as a bare array. A success
                // emits onNext then onCompleted; any other outcome emits onError.
                switch (flow) {
                    case OK:
                    case NOT_MODIFIED:
                        subscriber.onNext(Advertisement.fromJson(adapter.getArrayWithoutData()));
                        subscriber.onCompleted();
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }
                } finally {
                // Runs after emission returns or throws, since emission is synchronous.
                adapter.disconnect();
                }
            }
        });
    }

    /**
     * Same flow as getNewsfeedAdList, except that expose_view is "noticeboard".
     */
    public Observable<List<Advertisement>> getNoticeboardAdList() {
        String targetUrl = Constants.AdUrl.get() + "/v1/advertisements";
        return Observable.create(new Observable.OnSubscribe<List<Advertisement>>() {
            @Override
            public void call(Subscriber<? super List<Advertisement>> subscriber) {
                loadNoticeboardAds(subscriber);
            }

            public void loadNoticeboardAds(Subscriber<? super List<Advertisement>> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(targetUrl)
                        .addParam("expose_view",     "noticeboard")
                        .addParam("audience_grade",  String.valueOf(Session.sharedManager().getGrade() - 6))
                        .addParam("audience_role",   Session.sharedManager().getRole())
                        .addParam("channel",         "mobile")
                        .addParam("country_code",    Session.sharedManager().getCountryIso().toLowerCase(Locale.US))
                        .addParam("audience_language", Session.sharedManager().getLanguage().toLowerCase(Locale.US))
                        .addParam("forced_stop",     "0")
                        .addParam("date",            DateUtils.getFormattedToday())
                        .execute();

                // The adapter is disconnected in finally, so it is closed even if a subscriber
                // callback throws.
                try {
                ResponseFlow flow = adapter.flow();
                sendEventLog(targetUrl, CTRequest.METHOD.GET, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                    case NOT_MODIFIED:
                        // A body that is not a bare JSON array gives an empty array to
                        // Advertisement.fromJson.
                        subscriber.onNext(Advertisement.fromJson(adapter.getArrayWithoutData()));
                        subscriber.onCompleted();
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }
                } finally {
                adapter.disconnect();
                }
            }
        });
    }


}
