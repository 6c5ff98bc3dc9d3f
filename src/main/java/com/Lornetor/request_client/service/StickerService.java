/*
 * Fetches the list of sticker accesses from the /stickers endpoint and exposes it as an RxJava
 * Observable. No request is sent until the Observable is subscribed, and each subscription runs
 * one GET, passes the outcome to sendEventLog, emits either the parsed list or a RequestError, and
 * then disconnects the request.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

import com.Lornetor.consts.Constants;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.realm.StickerAccess;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

@EBean
public class StickerService extends BaseService {

    @RootContext
    Context context;

    /**
     * The URL is read from Constants.Url.get() once, when this method is called, not again on each
     * subscription.
     */
    public Observable<RealmList<StickerAccess>> getStickerAccesses() {

        final String url = Constants.Url.get() + "/stickers";

        return Observable.create(new Observable.OnSubscribe<RealmList<StickerAccess>>() {

            @Override
            public void call(Subscriber<? super RealmList<StickerAccess>> subscriber) {
                RequestAdapter request = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .execute();

                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        // The anonymous TypeToken subclass keeps the generic
                        // RealmList<StickerAccess> type, which erasure would otherwise lose, so
                        // Gson knows which element type to build from the result array.
                        subscriber.onNext(new Gson().fromJson(request.getResultArray(), new TypeToken<RealmList<StickerAccess>>(){}.getType()));
                        break;
                    // Any flow other than OK, including other success codes such as CREATED, is
                    // reported through onError.
                    default:
                        subscriber.onError(new RequestError(flow, request.getMessage()));
                }

                // Reached after either onNext or onError, so the request is disconnected on both
                // branches.
                request.disconnect();
            }
        });
    }

}
