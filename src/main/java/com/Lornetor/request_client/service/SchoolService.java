/*
 * Wraps the school and subscription endpoints as RxJava observables. Each method fixes its URL
 * when called, and the returned Observable sends one blocking request through RequestAdapter on
 * every subscription. A run logs the call with sendEventLog, then emits a parsed model (or null
 * for the Void calls) when the flow counts as success, or otherwise a RequestError built from the
 * flow and server message. It then disconnects. Success is OK for the reads, unSubscribe and the
 * paging call, while subscribe also accepts CREATED.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

import com.Lornetor.consts.Constants;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.School;
import com.Lornetor.model_list.Schools;
import com.Lornetor.model_list.SubscriptSchools;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

@EBean
public class SchoolService extends BaseService {
    @RootContext
    Context rootContext;

    /**
     * The caller provides the full URL, requested unchanged, and the body is parsed as an object
     * into Schools.
     */
    public Observable<Schools> loadMoreSchools(final String url) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object object) {
                run((Subscriber<? super Schools>) object);
            }

            public void run(Subscriber<? super Schools> subscriber) {
                RequestAdapter request = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url).execute();
                ResponseFlow flow = request.flow();
                // Logged before the outcome is checked, so failed calls are recorded as well.
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());
                switch (flow) {
                    case OK:
                        subscriber.onNext(Schools.fromJson(request.getResultObject()));
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, request.getMessage()));
                        break;
                }
                request.disconnect();
            }
        });
    }

    /**
     * Same endpoint as getSchool, but the fields parameter requests only the available and default
     * privacy settings.
     */
    public Observable<School> getSchoolPrivacy(final String schoolId) {
        final String url = Constants.Url.get() + "/schools/" + schoolId;
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object object) {
                run((Subscriber<? super School>) object);
            }

            public void run(Subscriber<? super School> subscriber) {
                RequestAdapter request = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url)
                        .addParam("fields", "available_privacy_setting,default_privacy_setting")
                        .execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());
                switch (flow) {
                    case OK:
                        subscriber.onNext(School.fromJson(request.getResultObject()));
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, request.getMessage()));
                        break;
                }
                request.disconnect();
            }
        });
    }

    /**
     * Requests the school with no fields filter, so whatever the server returns by default is
     * parsed into School.
     */
    public Observable<School> getSchool(final String schoolId) {
        final String url = Constants.Url.get() + "/schools/" + schoolId;
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object object) {
                run((Subscriber<? super School>) object);
            }

            public void run(Subscriber<? super School> subscriber) {
                RequestAdapter request = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url).execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());
                switch (flow) {
                    case OK:
                        subscriber.onNext(School.fromJson(request.getResultObject()));
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, request.getMessage()));
                        break;
                }
                request.disconnect();
            }
        });
    }

    /**
     * Creates the subscription with a POST to the shared /subscriptions collection; the school is
     * identified by the media_owner_type and media_owner_id parameters rather than by the path,
     * with sms set to "0".
     */
    public Observable<Void> subscribe(final String schoolId) {
        final String url = Constants.Url.get() + "/subscriptions";
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object object) {
                run((Subscriber<? super Void>)object);
            }

            public void run(Subscriber<? super Void> subscriber) {
                RequestAdapter request = RequestAdapter.init().method(CTRequest.METHOD.POST).addParam("media_owner_type", "school").addParam("media_owner_id", schoolId).addParam("sms", "0").url(url).execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.POST, flow.get(), request.getPureMessage());
                // OK and CREATED both count as success, so either reply emits the null Void item.
                switch (flow) {
                    case OK:
                    case CREATED:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, request.getMessage()));
                        break;
                }
                request.disconnect();
            }
        });
    }

    /**
     * Removal goes to a per-school path rather than to /subscriptions, and only OK counts as
     * success here.
     */
    public Observable<Void> unSubscribe(final String schoolId) {
        final String url = Constants.Url.get() + "/schools/" + schoolId + "/subscription";
        return Observable.create(new Observable.OnSubscribe() {

            @Override
            public void call(Object object) {
                run((Subscriber<? super Void>)object);
            }

            public void run(Subscriber<? super Void> subscriber) {
                RequestAdapter request = RequestAdapter.init().method(CTRequest.METHOD.DELETE).url(url).execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.DELETE, flow.get(), request.getPureMessage());
                switch (flow) {
                    case OK:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, request.getMessage()));
                        break;
                }
                request.disconnect();
            }
        });
    }

    /**
     * Same /subscriptions URL as subscribe, but with GET and a media_owner_type filter of school,
     * so only school subscriptions are asked for.
     */
    public Observable<SubscriptSchools> getSubscriptionList() {
        final String url = Constants.Url.get() + "/subscriptions";
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object object) {
                run((Subscriber<? super SubscriptSchools>) object);
            }

            public void run(Subscriber<? super SubscriptSchools> subscriber) {
                RequestAdapter request = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url)
                        .addParam("media_owner_type", "school")
                        .execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());
                switch (flow) {
                    case OK:
                        // The body is read as an array here, unlike the other school calls, which
                        // parse an object.
                        subscriber.onNext(SubscriptSchools.fromJson(request.getResultArray()));
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, request.getMessage()));
                        break;
                }
                request.disconnect();
            }
        });
    }
}
