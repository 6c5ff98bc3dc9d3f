/*
 * Wraps the server's ting endpoints for a class as RxJava Observables: reading one ting or a
 * class's ting state, sending or accepting a ting, and deleting a ting, a sent ting or a received
 * ting. Every method builds its URL when it is called, but the HTTP request runs only when the
 * Observable is subscribed, and again for each further subscription. Each subscription follows the
 * same sequence: execute through RequestAdapter, hand url, method, flow code and pure message to
 * sendEventLog, emit a value or a RequestError chosen by the ResponseFlow, then disconnect. The
 * Void-typed calls emit null on success.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

import com.Lornetor.consts.Constants;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.Ting;
import com.Lornetor.model_list.Tings;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

@EBean
public class TingService extends BaseService {

    @RootContext
    Context context;

    /**
     * Fetches one ting with a GET on /tingclasses/{tingId}; tingId is concatenated as is, so a
     * null id becomes the path segment "null".
     */
    public Observable<Ting> getTing(final String tingId) {

        final String url = Constants.Url.get() + "/tingclasses/" + tingId;

        return Observable.create(new Observable.OnSubscribe<Ting>() {
            @Override
            public void call(Subscriber<? super Ting> subscriber) {

                RequestAdapter request = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .execute();

                ResponseFlow flow = request.flow();
                // sendEventLog is called before the flow is inspected, so failures are passed to
                // it as well as successes.
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        // Only OK produces a Ting, built by Ting.fromJson from the result object;
                        // every other flow goes to onError.
                        subscriber.onNext(Ting.fromJson(request.getResultObject()));
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, request.getMessage()));
                }

                // Runs after either onNext or onError, so the request is disconnected on both
                // branches.
                request.disconnect();
            }
        });
    }

    /**
     * Same URL and method as getTing, but the fields parameter asks only for the two
     * privacy-setting fields. tingId need not be final because it is used only to build url,
     * outside the inner class.
     */
    public Observable<Ting> getTingPrivacy(String tingId) {

        final String url = Constants.Url.get() + "/tingclasses/" + tingId;

        return Observable.create(new Observable.OnSubscribe<Ting>() {

            @Override
            public void call(Subscriber<? super Ting> subscriber) {

                RequestAdapter request = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("fields", "available_privacy_setting,default_privacy_setting")
                        .execute();

                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        subscriber.onNext(Ting.fromJson(request.getResultObject()));
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, request.getMessage()));
                }

                request.disconnect();
            }
        });
    }

    /**
     * Reads a class's ting state by GETting /classes/{classId} with a fields list naming ting,
     * ting_sent, ting_received and relation; the list is sent exactly as written, including the
     * spaces after the commas.
     */
    public Observable<Tings> getTings(String classId) {

        final String url = Constants.Url.get() + "/classes/" + classId;

        return Observable.create(new Observable.OnSubscribe<Tings>() {

            @Override
            public void call(Subscriber<? super Tings> subscriber) {

                RequestAdapter request = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("fields", "ting, ting_sent, ting_received, relation")
                        .execute();

                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        subscriber.onNext(Tings.fromJson(request.getResultObject()));
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, request.getMessage()));
                }

                request.disconnect();
            }
        });
    }

    /**
     * Sends a ting with a message by POSTing to /classes/{classId}/ting/{studentId}. message is
     * final because the anonymous OnSubscribe reads it at subscription time.
     */
    public Observable<Void> requestTing(String classId, String studentId, final String message) {

        final String url = Constants.Url.get() + "/classes/" + classId + "/ting/" + studentId;

        return Observable.create(new Observable.OnSubscribe<Void>() {

            @Override
            public void call(Subscriber<? super Void> subscriber) {

                RequestAdapter request = RequestAdapter.init()
                        .method(CTRequest.METHOD.POST)
                        .url(url)
                        .addParam("message", message)
                        .execute();

                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.POST, flow.get(), request.getPureMessage());

                // OK, ACCEPTED and CREATED all count as success here; any other flow becomes a
                // RequestError carrying the flow and request.getMessage().
                switch (flow) {
                    case OK:
                    case ACCEPTED:
                    case CREATED:
                        // A Void Observable has no payload, so success is signalled by emitting
                        // null.
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, request.getMessage()));
                }

                request.disconnect();
            }
        });
    }

    /**
     * Posts to the same URL as requestTing; the only difference between the two is that this one
     * sends no message parameter.
     */
    public Observable<Void> acceptTing(String classId, String studentId) {

        final String url = Constants.Url.get() + "/classes/" + classId + "/ting/" + studentId;

        return Observable.create(new Observable.OnSubscribe<Void>() {

            @Override
            public void call(Subscriber<? super Void> subscriber) {

                RequestAdapter request = RequestAdapter.init()
                        .method(CTRequest.METHOD.POST)
                        .url(url)
                        .execute();

                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.POST, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                    case ACCEPTED:
                    case CREATED:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, request.getMessage()));
                }

                request.disconnect();
            }
        });
    }

    /**
     * DELETEs /classes/{classId}/ting/{studentId}. Unlike the two POST methods, only OK is treated
     * as success here, so a DELETE answered with ACCEPTED or CREATED reaches onError.
     */
    public Observable<Void> removeTing(String classId, String studentId) {

        final String url = Constants.Url.get() + "/classes/" + classId + "/ting/" + studentId;

        return Observable.create(new Observable.OnSubscribe<Void>() {

            @Override
            public void call(Subscriber<? super Void> subscriber) {

                RequestAdapter request = RequestAdapter.init()
                        .method(CTRequest.METHOD.DELETE)
                        .url(url)
                        .execute();

                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.DELETE, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, request.getMessage()));
                }

                request.disconnect();
            }
        });
    }

    /**
     * Same DELETE handling as removeTing, aimed at the student's entry under ting_sent instead of
     * ting.
     */
    public Observable<Void> cancelRequestedTing(String classId, String studentId) {

        final String url = Constants.Url.get() + "/classes/" + classId + "/ting_sent/" + studentId;

        return Observable.create(new Observable.OnSubscribe<Void>() {

            @Override
            public void call(Subscriber<? super Void> subscriber) {

                RequestAdapter request = RequestAdapter.init()
                        .method(CTRequest.METHOD.DELETE)
                        .url(url)
                        .execute();

                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.DELETE, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, request.getMessage()));
                }

                request.disconnect();
            }
        });
    }

    /**
     * Same DELETE handling as removeTing, aimed at the student's entry under ting_received.
     */
    public Observable<Void> rejectRequestedTing(String classId, String studentId) {

        final String url = Constants.Url.get() + "/classes/" + classId + "/ting_received/" + studentId;

        return Observable.create(new Observable.OnSubscribe<Void>() {

            @Override
            public void call(Subscriber<? super Void> subscriber) {

                RequestAdapter request = RequestAdapter.init()
                        .method(CTRequest.METHOD.DELETE)
                        .url(url)
                        .execute();

                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.DELETE, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, request.getMessage()));
                }

                request.disconnect();
            }
        });
    }
}
