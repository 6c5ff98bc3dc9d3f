/*
 * Exposes the server's topic calls for a class as RxJava Observables: listing topics with access
 * data, and creating, updating and deleting a topic. Each method fixes its URL when called, while
 * the HTTP request runs only on subscription, through RequestAdapter. The request is followed by
 * sendEventLog, one emission or a RequestError chosen from the ResponseFlow, and disconnect. Which
 * flows count as success differs: listing and deleting accept only OK, while creating and updating
 * also accept CREATED.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

import com.Lornetor.consts.Constants;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.Topic;
import com.Lornetor.model_list.Topics;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;

import java.util.HashMap;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

@EBean
public class TopicService extends BaseService {

    @RootContext
    Context context;

    /**
     * GETs /classes/{classId} with fields set to "topics, access" and builds the result with
     * Topics.fromJson; any flow other than OK becomes a RequestError.
     */
    public Observable<Topics> getTopics(String classId) {

        final String url = Constants.Url.get() + "/classes/" + classId;

        return Observable.create(new Observable.OnSubscribe<Topics>() {
            @Override
            public void call(Subscriber<? super Topics> subscriber) {

                RequestAdapter request = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("fields", "topics, access")
                        .execute();

                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        subscriber.onNext(Topics.fromJson(request.getResultObject()));
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, request.getMessage()));
                }

                request.disconnect();
            }
        });
    }

    /**
     * DELETEs one topic by id under the class; only OK is treated as success, and null is emitted
     * in that case.
     */
    public Observable<Void> deleteTopic(String classId, String topicId) {

        final String url = Constants.Url.get() + "/classes/" + classId + "/topics/" + topicId;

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
     * params is handed to the request when the Observable is subscribed, not when newTopic is
     * called, so the map's contents at subscription time are what is posted.
     */
    public Observable<Topic> newTopic(String classId, final HashMap<String, String> params) {

        final String url = Constants.Url.get() + "/classes/" + classId + "/topics";

        return Observable.create(new Observable.OnSubscribe<Topic>() {

            @Override
            public void call(Subscriber<? super Topic> subscriber) {

                RequestAdapter request = RequestAdapter.init()
                        .method(CTRequest.METHOD.POST)
                        .url(url)
                        .params(params)
                        .execute();

                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.POST, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                    case CREATED:
                        // The topic is parsed from the response, and convertFontColor and
                        // convertBGColor are called on it before emission, so subscribers receive
                        // it only after both calls.
                        Topic topic = Topic.fromJson(request.getResultObject());
                        topic.convertFontColor();
                        topic.convertBGColor();

                        subscriber.onNext(topic);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, request.getMessage()));
                }

                request.disconnect();
            }
        });
    }

    /**
     * topic.getId() is read here, when putTopic is called, to build the URL, but name and colours
     * are read at subscription time. Edits made to topic in between therefore change the request
     * body but not the target URL.
     */
    public Observable<Void> putTopic(String classId, final Topic topic) {

        final String url = Constants.Url.get() + "/classes/" + classId + "/topics/" + topic.getId();

        return Observable.create(new Observable.OnSubscribe<Void>() {

            @Override
            public void call(Subscriber<? super Void> subscriber) {

                RequestAdapter request = RequestAdapter.init()
                        .method(CTRequest.METHOD.PUT)
                        .url(url)
                        .addParam("name", topic.getName())
                        .addParam("bgcolor", String.format("#%06X", (0xFFFFFF & topic.getBgColor())).replace("#", ""))
                        .addParam("fontcolor", String.format("#%06X", (0xFFFFFF & topic.getFontColor())).replace("#", ""))
                        .execute();

                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.PUT, flow.get(), request.getPureMessage());

                switch (flow) {
                    // OK and CREATED both count as success; the PUT has no payload to return, so
                    // null is emitted.
                    case OK:case CREATED:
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
