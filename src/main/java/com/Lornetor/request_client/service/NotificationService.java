/*
 * Wraps the server's notification endpoints as RxJava observables. Each method builds its URL,
 * then returns an Observable whose subscription performs a blocking GET through RequestAdapter on
 * whichever thread subscribes. Every run logs the request via sendEventLog. It emits one parsed
 * model when the flow is OK, or a RequestError carrying the flow and message for any other flow.
 * It then disconnects in a finally block, so the connection is released even if parsing or a
 * subscriber callback throws. Nothing is sent until subscription, and each new subscription
 * repeats the request.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

import com.Lornetor.consts.Constants;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.Notification;
import com.Lornetor.model_list.Pushes;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;
import com.Lornetor.session.Session;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

@EBean
public class NotificationService extends BaseService {
    @RootContext
    Context rootContext;

    /**
     * The URL is fixed when this method is called, not at subscription, by plain concatenation;
     * for example, id 42 gives base + /notifications/42.
     */
    public Observable<Notification> getNotification(final String notificationId) {
        final String url = Constants.Url.get() + "/notifications/" + notificationId;
        // The raw OnSubscribe receives an Object in call, which is cast back to the typed
        // subscriber and forwarded to run.
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object object) {
                run((Subscriber<? super Notification>)object);
            }
            public void run(Subscriber<? super Notification> subscriber) {
                RequestAdapter request = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url).execute();
                ResponseFlow flow = request.flow();
                // Logging happens before the outcome is inspected, so failed requests are recorded
                // too.
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());
                try {
                switch (flow) {
                    case OK:
                        // Parses the response's result object; only OK counts as success, so any
                        // other flow, CREATED included, takes the default branch.
                        subscriber.onNext(Notification.fromJson(request.getResultObject()));
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, request.getMessage()));
                        break;
                }
                } finally {
                request.disconnect();
                }
            }
        });
    }
    /**
     * The user id is read from the Session when this method is called, while the tablet check runs
     * only at subscription; a null user id becomes the text null in the path.
     */
    public Observable<Pushes> loadNotifications() {
        final String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/notifications";
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object object) {
                run((Subscriber<? super Pushes>) object);
            }
            public void run(Subscriber<? super Pushes> subscriber) {
                // Only the listed attributes are requested, and the page size is 25 on a tablet
                // and 10 otherwise.
                RequestAdapter request = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url)
                        .addParam("fields", "id,type,target_type,target_id,text,title,message,created_at,profile_images")
                        .addParam("limit", (Session.sharedManager().isTablet() ? "25" : "10"))
                        .execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());
                try {
                switch (flow) {
                    case OK:
                        subscriber.onNext(Pushes.fromJson(request.getResult()));
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, request.getMessage()));
                        break;
                }
                } finally {
                request.disconnect();
                }

            }
        });
    }

    /**
     * The caller supplies the complete URL and it is requested as is, with no fields or limit
     * added here, so any paging parameters must already be in it.
     */
    public Observable<Pushes> loadMoreNotifications(final String url) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object object) {
                run((Subscriber<? super Pushes>) object);
            }
            public void run(Subscriber<? super Pushes> subscriber) {
                RequestAdapter request = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url).execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());
                try {
                switch (flow) {
                    case OK:
                        subscriber.onNext(Pushes.fromJson(request.getResult()));
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, request.getMessage()));
                        break;
                }
                } finally {
                request.disconnect();
                }

            }
        });
    }
}
