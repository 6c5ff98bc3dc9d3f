/*
 * Wraps each variant of the server's /search endpoint in an RxJava Observable that, once
 * subscribed, runs one blocking GET through RequestAdapter and emits one parsed model or a
 * RequestError. Every method follows the same sequence: build the adapter's query parameters
 * (usually a type value plus q), execute, read the ResponseFlow, pass the outcome to sendEventLog
 * from BaseService, then notify the subscriber and disconnect. Only ResponseFlow.OK counts as
 * success, and any other flow becomes onError carrying that flow and the adapter's message. The
 * request URL is fixed when a method is called, while the network work waits for subscription.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

import com.Lornetor.consts.Constants;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.Link;
import com.Lornetor.model.SearchUrl;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Classes;
import com.Lornetor.model_list.Mentions;
import com.Lornetor.model_list.Ments;
import com.Lornetor.model_list.Schools;
import com.Lornetor.model_list.Users;
import com.Lornetor.params.SearchMentionParams;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

/**
 * Declared as an AndroidAnnotations bean; SearchService_ is the concrete subclass that supplies
 * its context.
 */
@EBean
public class SearchService extends BaseService {
    /**
     * Root context of the bean, assigned by SearchService_.init_ when an instance is created or
     * rebound.
     */
    @RootContext Context context;

    /**
     * Searches schools by free text: type=school with the keyword as q, and the result object is
     * parsed by Schools.fromJson.
     */
    public Observable<Schools> searchSchools(final String keyword) {
        // Built from Constants.Url when searchSchools is called, not at subscription, so a base
        // URL changed in between is not picked up by an Observable already returned.
        final String url = Constants.Url.get() + "/search";

        // Observable.create defers the work: nothing is sent until subscribe, and each
        // subscription runs its own request on the subscribing thread unless a scheduler is
        // applied.
        return Observable.create(new Observable.OnSubscribe<Schools>() {
            @Override
            public void call(Subscriber<? super Schools> subscriber) {
                // The adapter returned by execute() is the one queried below for the flow, both
                // message forms and the parsed result.
                RequestAdapter adapter = RequestAdapter
                        .init()
                         .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("type", "school")
                        .addParam("q", keyword)
                        .execute();

                // flow() classifies the response as a ResponseFlow; OK is the only value handled
                // as success in this class.
                ResponseFlow responseFlow = adapter.flow();

                // Logged before the subscriber is notified, with the raw text from getPureMessage
                // rather than the getMessage text that goes into RequestError.
                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), adapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(Schools.fromJson(adapter.getResultObject()));
                        break;

                    default:
                        // Any non-OK flow, including CREATED or ACCEPTED, ends in onError; the
                        // RequestError keeps the flow together with the adapter's message.
                        subscriber.onError(new RequestError(responseFlow, adapter.getMessage()));
                        break;
                }

                // The connection is released only after onNext or onError has returned, so the
                // subscriber's handling runs while the adapter is still open.
                adapter.disconnect();
            }
        });
    }

    /**
     * Same sequence as searchSchools with type=class, but the result object is parsed with
     * Classes.fromJsonSearch rather than a fromJson method.
     */
    public Observable<Classes> searchClasses(final String keyword) {
        final String url = Constants.Url.get() + "/search";

        return Observable.create(new Observable.OnSubscribe<Classes>() {
            @Override
            public void call(Subscriber<? super Classes> subscriber) {
                RequestAdapter adapter = RequestAdapter
                        .init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("type", "class")
                        .addParam("q", keyword)
                        .execute();

                ResponseFlow responseFlow = adapter.flow();

                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), adapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(Classes.fromJsonSearch(adapter.getResultObject()));
                        break;

                    default:
                        subscriber.onError(new RequestError(responseFlow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * User search with type=user; like searchClasses it relies on the fromJsonSearch parser of its
     * list model.
     */
    public Observable<Users> searchUsers(final String keyword) {
        final String url = Constants.Url.get() + "/search";

        return Observable.create(new Observable.OnSubscribe<Users>() {
            @Override
            public void call(Subscriber<? super Users> subscriber) {
                RequestAdapter adapter = RequestAdapter
                        .init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("type", "user")
                        .addParam("q", keyword)
                        .execute();

                ResponseFlow responseFlow = adapter.flow();

                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), adapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(Users.fromJsonSearch(adapter.getResultObject()));
                        break;

                    default:
                        subscriber.onError(new RequestError(responseFlow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Searches posts inside one class: type=posts scoped by owner_id set to classId and owner_type
     * fixed to class, with the keyword as q.
     */
    public Observable<Ments> searchMents(final String classId, final String keyword) {
        final String url = Constants.Url.get() + "/search";

        return Observable.create(new Observable.OnSubscribe<Ments>() {
            @Override
            public void call(Subscriber<? super Ments> subscriber) {
                RequestAdapter adapter = RequestAdapter
                        .init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("type", "posts")
                        .addParam("owner_id", classId)
                        .addParam("owner_type", "class")
                        .addParam("q", keyword)
                        .execute();

                ResponseFlow responseFlow = adapter.flow();

                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), adapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        // Unlike the other searches, the list is read from the posts member nested
                        // in the result object, not from the result object itself.
                        subscriber.onNext(Ments.fromJson(adapter.getResultObject().getAsJsonObject("posts")));
                        break;

                    default:
                        subscriber.onError(new RequestError(responseFlow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Search with type=url that yields a SearchUrl, whereas searchUrl below sends type=url_meta
     * and yields a Link.
     */
    public Observable<SearchUrl> search(final String keyword) {
        final String url = Constants.Url.get() + "/search";

        return Observable.create(new Observable.OnSubscribe<SearchUrl>() {
            @Override
            public void call(Subscriber<? super SearchUrl> subscriber) {
                RequestAdapter adapter = RequestAdapter
                        .init()
                         .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("type", "url")
                        .addParam("q", keyword)
                        .execute();

                ResponseFlow responseFlow = adapter.flow();

                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), adapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(SearchUrl.fromJson(adapter.getResultObject()));
                        break;

                    default:
                        subscriber.onError(new RequestError(responseFlow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Looks up a target by its class code: the code goes into q with type=passcode, and the result
     * object becomes a Target through Target.from.
     */
    public Observable<Target> searchClassCode(final String classCode) {
        final String url = Constants.Url.get() + "/search";

        return Observable.create(new Observable.OnSubscribe<Target>() {
            @Override
            public void call(Subscriber<? super Target> subscriber) {
                RequestAdapter adapter = RequestAdapter
                        .init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("type", "passcode")
                        .addParam("q", classCode)
                        .execute();

                ResponseFlow responseFlow = adapter.flow();

                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), adapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(Target.from(adapter.getResultObject()));
                        break;

                    default:
                        subscriber.onError(new RequestError(responseFlow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Sends the given URL text as q with type=url_meta and parses the result object into a Link;
     * url here is the endpoint, urlParam the value searched for.
     */
    public Observable<Link> searchUrl(final String urlParam) {
        final String url = Constants.Url.get() + "/search";

        return Observable.create(new Observable.OnSubscribe<Link>() {
            @Override
            public void call(Subscriber<? super Link> subscriber) {
                RequestAdapter adapter = RequestAdapter
                        .init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("type", "url_meta")
                        .addParam("q", urlParam)
                        .execute();

                ResponseFlow responseFlow = adapter.flow();

                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), adapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(Link.fromJson(adapter.getResultObject()));
                        break;

                    default:
                        subscriber.onError(new RequestError(responseFlow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * The whole query comes from SearchMentionParams.toSerialize(), so callers set type and
     * keyword on the params object instead of through addParam calls.
     */
    public Observable<Mentions> searchMentions(final SearchMentionParams params) {
        final String url = Constants.Url.get() + "/search";

        return Observable.create(new Observable.OnSubscribe<Mentions>() {
            @Override
            public void call(Subscriber<? super Mentions> subscriber) {
                RequestAdapter adapter = RequestAdapter
                        .init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .params(params.toSerialize())
                        .execute();

                ResponseFlow responseFlow = adapter.flow();

                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), adapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        // params.getType() is also handed to Mentions.fromJson, so one params
                        // object drives both the request and how its response is parsed.
                        subscriber.onNext(Mentions.fromJson(adapter.getResultObject(), params.getType()));
                        break;

                    default:
                        subscriber.onError(new RequestError(responseFlow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }
}
