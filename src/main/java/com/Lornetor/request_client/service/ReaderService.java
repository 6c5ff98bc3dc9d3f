/*
 * Fetches reader and non-reader lists for notices as RxJava observables that run a blocking GET
 * when subscribed. Each run logs the call through sendEventLog. On OK it emits Readers parsed from
 * the response result; otherwise it emits a RequestError with the flow and server message. It then
 * disconnects. The two notice methods build their URL from the id at call time, while
 * loadMoreReaders requests a caller-supplied URL unchanged.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

import com.Lornetor.consts.Constants;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model_list.Readers;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

@EBean
public class ReaderService extends BaseService {
    @RootContext
    Context rootContext;

    /**
     * The URL is used as given, with no parameters added, so any paging must already be encoded in
     * it.
     */
    public Observable<Readers> loadMoreReaders(final String url) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object object) {
                run((Subscriber<? super Readers>)object);
            }
            public void run(Subscriber<? super Readers> subscriber) {
                RequestAdapter request = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url).execute();
                ResponseFlow flow = request.flow();
                // Logged before the outcome is checked, so failures are recorded too.
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());
                switch (flow) {
                    case OK:
                        subscriber.onNext(Readers.fromJson(request.getResult()));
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
     * For id 7 the request goes to base + /notices/7/readers; noticeboardId needs no final
     * modifier because only the final url is captured by the anonymous class.
     */
    public Observable<Readers> numberOfNoticeboardReader(String noticeboardId) {
        final String url = Constants.Url.get() + "/notices/" + noticeboardId + "/readers";
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object object) {
                run((Subscriber<? super Readers>)object);
            }

            public void run(Subscriber<? super Readers> subscriber) {
                RequestAdapter request = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url).execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());
                switch (flow) {
                    case OK:
                        subscriber.onNext(Readers.fromJson(request.getResult()));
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
     * Same flow as the readers call but against /unreaders, parsed into the same Readers type.
     */
    public Observable<Readers> numberOfNoticeboardUnreader(String noticeboardId) {
        final String url = Constants.Url.get() + "/notices/" + noticeboardId + "/unreaders";
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object object) {
                run((Subscriber<? super Readers>)object);
            }

            public void run(Subscriber<? super Readers> subscriber) {
                RequestAdapter request = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url).execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());
                switch (flow) {
                    case OK:
                        subscriber.onNext(Readers.fromJson(request.getResult()));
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
