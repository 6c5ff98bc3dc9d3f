/*
 * Wraps the server's post endpoints (single posts, photos, the news feed, class, school and user
 * feeds, reports, likes, pins, uploads) as RxJava 1 Observables that produce parsed models. Each
 * method builds its URL eagerly, but the HTTP request only runs inside OnSubscribe.call, so
 * nothing is sent until someone subscribes, and every new subscription sends the request again.
 * Each call site follows the same sequence: build a RequestAdapter, execute it, read the
 * ResponseFlow, pass the outcome to BaseService.sendEventLog, emit either one parsed value or a
 * RequestError, then disconnect. Write operations return Observable<Void> and signal success by
 * emitting null. The paging helpers take a complete URL from the caller.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

import com.Lornetor.consts.Constants;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.Ment;
import com.Lornetor.model.PhotoMent;
import com.Lornetor.model.Topic;
import com.Lornetor.model_list.Ments;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.model_list.Users;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;
import com.Lornetor.session.Session;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

@EBean
public class PostService extends BaseService {
    /**
     * Injected by AndroidAnnotations with the Context the bean was created in.
     */
    @RootContext
    Context context;

    /**
     * Serves both as the upload path segment in uploadPhoto and as the log name passed to
     * sendEventLog there.
     */
    private static final String PHOTO_MENT_POST = "photos";
    /**
     * Sent as owner_type by the user-scoped listings (my box and user feed).
     */
    private static final String POST_OWNER_USER_ = "user";
    /**
     * Postwall value that selects the user's personal box in getMyboxFeed.
     */
    private static final String POST_POST_WALL_MYBOX = "mybox";
    private static final String POST_PARAM_CLASS_ID = "class_id";
    /**
     * Query and parameter key shared by the listing requests, and also looked up in the upload
     * maps to fill the event log's owner id.
     */
    private static final String OWNER_ID = "owner_id";
    private static final String OWNER_TYPE = "owner_type";
    /**
     * Postwall value used by getClassboxFeed together with owner_type "class".
     */
    private static final String POST_POST_WALL_CLASSBOX = "classbox";
    /**
     * Default postwall for getUserFeed whenever the user is not one of the official accounts.
     */
    private static final String POST_POST_WALL_HOME = "home";

    /* Single Ment View */
    public Observable<Ment> getMent(final String mentId) {
        // Built when getMent is called, so Constants.Url.get() is read at that moment, not at
        // subscription; a later change to the base URL does not affect an Observable that already
        // exists.
        final String url = Constants.Url.get() + "/posts/" + mentId;
        return Observable.create(new Observable.OnSubscribe<Ment>() {
            @Override
            public void call(Subscriber<? super Ment> subscriber) {
                // The explicit field list tells the server which post attributes to include; a
                // field left off this list never reaches Ment.fromJson.
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("fields", "id,type,postwall,owner,message_text,message,photos,files,created_at,privacy,writer,is_notice,is_favorited,comments_count,litup_count,shared_count,is_litup,access,is_announced,litup_people,topic,shared_content,videos,comments")
                        .execute();

                // Every outcome goes through ResponseFlow, and only OK counts as success for a
                // plain GET; all other values, including CREATED, become errors here.
                ResponseFlow flow = adapter.flow();
                // Logs before the switch so that failures are recorded as well as successes.
                BaseService.sendEventLog(url, CTRequest.METHOD.GET, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                        // Single-post endpoints parse getResultObject(), while the list endpoints
                        // below parse getResult().
                        subscriber.onNext(Ment.fromJson(adapter.getResultObject()));
                        break;
                    default:
                        // The subscriber receives a RequestError that carries both the flow and
                        // the adapter's message, so callers can branch on the kind of failure.
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                // Runs after onNext or onError has returned, so the connection is released only
                // once the subscriber has handled the result.
                adapter.disconnect();
            }
        });
    }



    /**
     * The params map is sent as the PUT body as it stands; logName, ownerId and ownerType are used
     * only for the event log.
     */
    public Observable<Void> putMent(final String mentId, final HashMap<String, String> params, final String logName, final String ownerId, final String ownerType) {
        final String url = Constants.Url.get() + "/posts/" + mentId;
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.PUT)
                        .url(url)
                        .params(params)
                        .execute();

                ResponseFlow flow = adapter.flow();
                // This longer sendEventLog overload takes a log name, an extra value (null here)
                // and the owner id and type, so the write can be attributed to its owner.
                BaseService.sendEventLog(url, CTRequest.METHOD.PUT, flow.get(), adapter.getPureMessage(), logName, null, ownerId, ownerType);

                switch (flow) {
                    case OK:
                        // Void has no values, so null is the success signal; subscribers should
                        // react to the onNext call, not to its argument.
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * The id parameter names either a post or a comment, depending on clientOp.
     */
    public Observable<String> report(final ClientOp clientOp, final String mentId, final String reason) {
        final String path;
        // Only REPORT_MENT targets posts; any other ClientOp, including null, reports a comment
        // with the same id.
        if(clientOp == ClientOp.REPORT_MENT) {
            path = "/posts/" + mentId + "/report";
        } else {
            path = "/comments/" + mentId + "/report";
        }

        final String url = Constants.Url.get() + path;
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.POST)
                        .url(url)
                        .addParam("reason", reason)
                        .execute();

                ResponseFlow flow = adapter.flow();
                BaseService.sendEventLog(url, CTRequest.METHOD.POST, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                    // Report creation counts as successful on either OK or CREATED.
                    case CREATED:
                        // On success the adapter's message text is emitted instead of a parsed
                        // model.
                        subscriber.onNext(adapter.getMessage());
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Fetches a single photo by id and parses it with the photo-specific factory; no field list is
     * sent.
     */
    public Observable<PhotoMent> getPhotoMent(final String photoId) {
        final String url = Constants.Url.get() + "/photos/" + photoId;
        return Observable.create(new Observable.OnSubscribe<PhotoMent>() {
            @Override
            public void call(Subscriber<? super PhotoMent> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .execute();

                ResponseFlow flow = adapter.flow();
                BaseService.sendEventLog(url, CTRequest.METHOD.GET, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                        // fromJsonByPhoto builds the PhotoMent from a photo resource rather than
                        // from a post.
                        subscriber.onNext(PhotoMent.fromJsonByPhoto(adapter.getResultObject()));
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }


    /**
     * Field list shared by the school, ting class and favorites feeds; compared with
     * NEWSFEED_FEEDS_FIELDS it adds mentions and leaves out is_notice and is_announced.
     */
    private static final String FAVORITE_FEEDS_FIELDS_3 = "id,type,postwall,owner,message_text,message,mentions,photos,files,created_at,privacy,writer,is_favorited,comments_count,litup_count,shared_count,is_litup,access,topic,shared_content,videos";

    /* User News Feed API */
    private static final String NEWSFEED_FEEDS_FIELDS = "id,type,postwall,owner,message_text,message,photos,files,created_at,privacy,writer,is_favorited,comments_count,litup_count,shared_count,is_litup,is_notice,access,topic,shared_content,videos,is_announced";

    /**
     * The feed of the signed-in user, whose id is read from the Session when the method is called.
     */
    public Observable<Ments> getNewsfeed() {
        // The user id is fixed into the URL at this point, so an Observable created before a
        // different user signs in still requests the earlier user's feed.
        final String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/newsfeed";
        return Observable.create(new Observable.OnSubscribe<Ments>() {
            @Override
            public void call(Subscriber<? super Ments> subscriber) {
                // Unlike the user id, the tablet check runs at subscribe time; the page size is
                // "7" on a tablet and "4" otherwise.
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("fields", NEWSFEED_FEEDS_FIELDS)
                        .addParam("limit", Session.sharedManager().isTablet() ? "7" : "4")
                        .execute();

                ResponseFlow flow = adapter.flow();
                BaseService.sendEventLog(url, CTRequest.METHOD.GET, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                        subscriber.onNext(Ments.fromJson(adapter.getResult()));
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /* Class Page News Feed API */
    private static final String CLASSFEED_POSTWALL_HOME = "home, announcement";

    /**
     * Merges a class's announcements and home posts into one list, with announcements first.
     */
    public Observable<Ments> getClassFeed(final String classId) {
        final String url = Constants.Url.get() + "/classes/" + classId;
        return Observable.create(new Observable.OnSubscribe<Ments>() {
            @Override
            public void call(Subscriber<? super Ments> subscriber) {
                // Asks the class resource for both its home and announcement sections in one
                // request.
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("fields", CLASSFEED_POSTWALL_HOME)
                        .execute();

                ResponseFlow flow = adapter.flow();
                BaseService.sendEventLog(url, CTRequest.METHOD.GET, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                        // The result is an object with two members; Gson's getAsJsonObject returns
                        // null when a member is absent.
                        JsonObject jsonObject = adapter.getResultObject();
                        JsonObject notices = jsonObject.getAsJsonObject("announcement");
                        JsonObject posts = jsonObject.getAsJsonObject("home");
                        Ments feeds = Ments.fromJson(posts);
                        // Both sections are parsed into the same list type, so the loop below can
                        // compare their Ment objects directly.
                        Ments announces = Ments.fromJson(notices);
                        // announcements go on top, without duplicates in the home feed
                        for(Ment ment : announces) {
                            // indexOf and remove use Ment.equals, so an announced post is
                            // recognised in the home list only as far as that equality allows.
                            if(feeds.indexOf(ment) != -1) {
                                feeds.remove(ment);
                            }
                        }
                        // Example: home [A, B, C] and announcements [B, D] give [A, C] after
                        // removal, then [B, D, A, C] after inserting at index 0.
                        feeds.addAll(0, announces);
                        subscriber.onNext(feeds);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Loads a school's news with the shared FAVORITE_FEEDS_FIELDS_3 field list.
     */
    public Observable<Ments> getSchoolFeed(final String schoolId) {
        final String url = Constants.Url.get() + "/schools/" + schoolId + "/news";
        return Observable.create(new Observable.OnSubscribe<Ments>() {
            @Override
            public void call(Subscriber<? super Ments> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("fields", FAVORITE_FEEDS_FIELDS_3)
                        .execute();

                ResponseFlow flow = adapter.flow();
                BaseService.sendEventLog(url, CTRequest.METHOD.GET, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                        Ments feeds = Ments.fromJson(adapter.getResult());
                        subscriber.onNext(feeds);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Filters a class's home posts by topic; no field list is sent, so the server returns its
     * default fields.
     */
    public Observable<Ments> getClassFeedWithTopic(final String classId, final String topic) {
        final String url = Constants.Url.get() + "/classes/" + classId + "/home";
        return Observable.create(new Observable.OnSubscribe<Ments>() {
            @Override
            public void call(Subscriber<? super Ments> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("topic", topic)
                        .execute();

                ResponseFlow flow = adapter.flow();
                BaseService.sendEventLog(url, CTRequest.METHOD.GET, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                        subscriber.onNext(Ments.fromJson(adapter.getResult()));
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Class counseling posts, using an inline field list that, unlike FAVORITE_FEEDS_FIELDS_3,
     * leaves out videos.
     */
    public Observable<Ments> getCounselingFeed(final String classId) {
        final String url = Constants.Url.get() + "/classes/" + classId + "/counseling";
        return Observable.create(new Observable.OnSubscribe<Ments>() {
            @Override
            public void call(Subscriber<? super Ments> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("fields", "id,type,postwall,owner,message_text,message,mentions,photos,files,created_at,privacy,writer,is_favorited,comments_count,litup_count,shared_count,is_litup,access,topic,shared_content")
                        .execute();

                ResponseFlow flow = adapter.flow();
                BaseService.sendEventLog(url, CTRequest.METHOD.GET, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                        Ments feeds = Ments.fromJson(adapter.getResult());
                        subscriber.onNext(feeds);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /* my ting class time line api */
    public Observable<Ments> getTingFeed(final String tingClassId) {
        // Timeline of a ting class, parsed in the same way as the other list feeds.
        final String url = Constants.Url.get() + "/tingclasses/" + tingClassId + "/timeline";
        return Observable.create(new Observable.OnSubscribe<Ments>() {
            @Override
            public void call(Subscriber<? super Ments> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("fields", FAVORITE_FEEDS_FIELDS_3)
                        .execute();

                ResponseFlow flow = adapter.flow();
                BaseService.sendEventLog(url, CTRequest.METHOD.GET, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                        Ments feeds = Ments.fromJson(adapter.getResult());
                        subscriber.onNext(feeds);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /* User Bookmarks/Favorites Feed Api */
    public Observable<Ments> getFavoritesfeed(final String userId) {
        // Favorites of the given user, which may be someone other than the Session user.
        final String url = Constants.Url.get() + "/users/" + userId + "/favorites";
        return Observable.create(new Observable.OnSubscribe<Ments>() {
            @Override
            public void call(Subscriber<? super Ments> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("fields", FAVORITE_FEEDS_FIELDS_3)
                        .execute();

                ResponseFlow flow = adapter.flow();
                BaseService.sendEventLog(url, CTRequest.METHOD.GET, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                        Ments feeds = Ments.fromJson(adapter.getResult());
                        subscriber.onNext(feeds);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /* class box listing api */
    public Observable<Ments> getClassboxFeed(final String classId, final String nextPageDate) {
        // Lists posts through the generic /posts endpoint, scoped by query parameters rather than
        // by path.
        final String url = Constants.Url.get() + "/posts";
        return Observable.create(new Observable.OnSubscribe<Ments>() {
            @Override
            public void call(Subscriber<? super Ments> subscriber) {
                // owner_type "class", postwall "classbox" and owner_id together select one class's
                // box; date carries the paging cursor the caller passes as nextPageDate.
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam(OWNER_TYPE, "class")
                        .addParam("postwall", POST_POST_WALL_CLASSBOX)
                        .addParam(OWNER_ID, classId)
                        .addParam("date", nextPageDate)
                        .execute();

                ResponseFlow flow = adapter.flow();
                BaseService.sendEventLog(url, CTRequest.METHOD.GET, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                        Ments feeds = Ments.fromJson(adapter.getResult());
                        subscriber.onNext(feeds);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /* my box listing api */
    public Observable<Ments> getMyboxFeed(final String userId, final String classId) {
        // The personal box of a user, narrowed to a single class by class_id.
        final String url = Constants.Url.get() + "/posts";
        return Observable.create(new Observable.OnSubscribe<Ments>() {
            @Override
            public void call(Subscriber<? super Ments> subscriber) {
                // Owner type "user" plus postwall "mybox" selects the user's box, and class_id
                // restricts it further.
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam(OWNER_TYPE, POST_OWNER_USER_)
                        .addParam("postwall", POST_POST_WALL_MYBOX)
                        .addParam(OWNER_ID, userId)
                        .addParam(POST_PARAM_CLASS_ID, classId)
                        .execute();

                ResponseFlow flow = adapter.flow();
                BaseService.sendEventLog(url, CTRequest.METHOD.GET, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                        Ments feeds = Ments.fromJson(adapter.getResult());
                        subscriber.onNext(feeds);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /* User Feed API */
    private static final String USERFEED_FIELDS =  "id,type,owner,postwall,mentions,writer," +
            "content,message_text,message,privacy,litup_people,shared_content,files,videos,photos," +
            "is_favorited,is_announced,is_notice,created_at,comments,topic,access,counts,is_hidden," +
            "is_litup,litup_count,shared_count,comments_count";

    /**
     * Posts of one user from /posts, with the postwall and notice flag chosen per user before the
     * request is built.
     */
    public Observable<Ments> getUserFeed(final String userId) {
        final String url = Constants.Url.get() + "/posts";
        return Observable.create(new Observable.OnSubscribe<Ments>() {
            @Override
            public void call(Subscriber<? super Ments> subscriber) {
                // Both values are decided inside call, so the Session locale is read at subscribe
                // time.
                String postWall;
                int isNotice = 0;
                // official accounts post notices on a per-locale wall
                if ("lornetor".equals(userId) || "classtong".equals(userId)) {
                    postWall = Session.sharedManager().getLocale();
                    isNotice = 1;
                } else {

                    // For any other user id, including null, the wall is "home" and is_notice
                    // stays 0.
                    postWall = POST_POST_WALL_HOME;
                }
                // Example: userId "lornetor" with a locale value L sends postwall=L and
                // is_notice=1, while any other id sends postwall=home and is_notice=0.
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("fields", USERFEED_FIELDS)
                        .addParam("is_notice", isNotice == 0? "0":"1")
                        .addParam(OWNER_TYPE, POST_OWNER_USER_)
                        .addParam(OWNER_ID, userId)
                        .addParam("postwall", postWall)
                        .execute();

                ResponseFlow flow = adapter.flow();
                BaseService.sendEventLog(url, CTRequest.METHOD.GET, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                        Ments feeds = Ments.fromJson(adapter.getResult());
                        subscriber.onNext(feeds);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Sends the same topic-filtered request to /classes/{id}/home and parses the list result in
     * the same way.
     */
    public Observable<Ments> getClassTopicMents(final String classId, final String topic) {
        final String url = Constants.Url.get() + "/classes/" + classId + "/home";
        return Observable.create(new Observable.OnSubscribe<Ments>() {
            @Override
            public void call(Subscriber<? super Ments> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("topic", topic)
                        .execute();

                ResponseFlow flow = adapter.flow();
                BaseService.sendEventLog(url, CTRequest.METHOD.GET, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                        Ments feeds = Ments.fromJson(adapter.getResult());
                        subscriber.onNext(feeds);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Takes a complete URL instead of building one from Constants.Url, so the caller supplies the
     * whole next-page address, including any query string.
     */
    public Observable<Ments> loadMore(String url) {
        // Copied into a final local so the anonymous OnSubscribe can capture it.
        final String nextUrl = url;
        return Observable.create(new Observable.OnSubscribe<Ments>() {
            @Override
            public void call(Subscriber<? super Ments> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(nextUrl)
                        .execute();

                ResponseFlow flow = adapter.flow();
                BaseService.sendEventLog(nextUrl, CTRequest.METHOD.GET, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                        Ments feeds = Ments.fromJson(adapter.getResult());
                        subscriber.onNext(feeds);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /* Search String Ment API */
    public Observable<Ments> loadMoreSearchMents(String url) {
        // Loads another page of search results from a caller-supplied URL; the posts sit inside a
        // wrapper object.
        final String nextUrl = url;
        return Observable.create(new Observable.OnSubscribe<Ments>() {
            @Override
            public void call(Subscriber<? super Ments> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(nextUrl)
                        .execute();

                ResponseFlow flow = adapter.flow();
                BaseService.sendEventLog(nextUrl, CTRequest.METHOD.GET, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                        JsonObject jsonObject = adapter.getResultObject();
                        // Search responses nest the post list under "posts", so only that member
                        // is passed to Ments.fromJson.
                        jsonObject = jsonObject.getAsJsonObject("posts");
                        Ments feeds = Ments.fromJson(jsonObject);
                        subscriber.onNext(feeds);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Shows or hides one post in the signed-in user's news feed, with no effect on the post
     * itself.
     */
    public Observable<Void> hideMent(final String mentId, final boolean visible) {
        // The session user id is captured now, as in getNewsfeed.
        final String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/newsfeed/" + mentId;
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // The boolean is sent as "1" for visible and "0" for hidden.
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.PUT)
                        .url(url)
                        .addParam("visible", visible ? "1" : "0")
                        .execute();

                ResponseFlow flow = adapter.flow();
                BaseService.sendEventLog(url, CTRequest.METHOD.PUT, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Updates only the topic of a post, using the same PUT endpoint as putMent.
     */
    public Observable<Void> changeTopic(final String mentId, final Topic topic, final String logName, final String ownerId, final String ownerType) {
        final String url = Constants.Url.get() + "/posts/" + mentId;
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // A null topic sends an empty string, which is how the topic is cleared; otherwise
                // the topic's id is sent.
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.PUT)
                        .url(url)
                        .addParam("topic", topic == null? "" : topic.getId())
                        .execute();

                ResponseFlow flow = adapter.flow();
                BaseService.sendEventLog(url, CTRequest.METHOD.PUT, flow.get(), adapter.getPureMessage(), logName, null, ownerId, ownerType);

                switch (flow) {
                    case OK:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Sets the privacy of either a post or a photo through a PUT on that resource.
     */
    public Observable<Void> changePrivacy(final ClientOp clientOp, final String nodeId, final String privacy, final String logName, final String ownerId, final String ownerType) {
        final String path;
        // Only CHANGE_PRIVACY_MENT targets /posts; any other op sends the PUT to /photos with the
        // same nodeId.
        if(clientOp == ClientOp.CHANGE_PRIVACY_MENT) {
            path = "/posts/" + nodeId;
        } else {
            path = "/photos/" + nodeId;
        }

        final String url = Constants.Url.get() + path;
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.PUT)
                        .url(url)
                        .addParam("privacy", privacy)
                        .execute();

                ResponseFlow flow = adapter.flow();
                BaseService.sendEventLog(url, CTRequest.METHOD.PUT, flow.get(), adapter.getPureMessage(), logName, null, ownerId, ownerType);

                switch (flow) {
                    case OK:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Deletes a post; success is accepted only as OK.
     */
    public Observable<Void> deleteMent(final String mentId, final String ownerId, final String ownerType) {
        final String url = Constants.Url.get() + "/posts/" + mentId;
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.DELETE)
                        .url(url)
                        .execute();

                ResponseFlow flow = adapter.flow();
                // The log name is fixed to "posts" for deletions, with no extra value.
                BaseService.sendEventLog(url, CTRequest.METHOD.DELETE, flow.get(), adapter.getPureMessage(), "posts", null, ownerId, ownerType);

                switch (flow) {
                    case OK:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Adds or removes a post as a class announcement, with the HTTP method chosen by clientOp.
     */
    public Observable<Void> pinPost(final ClientOp clientOp, final String classId, final String mentId) {
        final String url = Constants.Url.get() + "/classes/" + classId + "/announcement/" + mentId;
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // ANNOUNCE_DO posts to the announcement resource and any other op deletes it, so a
                // wrong op silently unpins.
                CTRequest.METHOD method;
                if (clientOp == ClientOp.ANNOUNCE_DO) {
                    method = CTRequest.METHOD.POST;
                } else {
                    method = CTRequest.METHOD.DELETE;
                }

                RequestAdapter adapter = RequestAdapter.init()
                        .method(method)
                        .url(url)
                        .execute();

                ResponseFlow flow = adapter.flow();
                BaseService.sendEventLog(url, method, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                    // OK or CREATED counts as success, which covers both the POST and the DELETE
                    // response.
                    case CREATED:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * First page of the users who shared a post; fromJsonWithPage parses the page data along with
     * the users.
     */
    public Observable<Users> sharedPeople(final String postId) {
        final String url = Constants.Url.get() + "/posts/" + postId + "/shared_people";
        return Observable.create(new Observable.OnSubscribe<Users>() {
            @Override
            public void call(Subscriber<? super Users> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .execute();

                ResponseFlow flow = adapter.flow();
                BaseService.sendEventLog(url, CTRequest.METHOD.GET, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                        // The result is parsed together with its paging data, which the caller can
                        // use with loadMoreSharedPeople.
                        subscriber.onNext(Users.fromJsonWithPage(adapter.getResult()));
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Next page of sharers, fetched from a complete URL provided by the caller, as in loadMore.
     */
    public Observable<Users> loadMoreSharedPeople(final String url) {
        return Observable.create(new Observable.OnSubscribe<Users>() {
            @Override
            public void call(Subscriber<? super Users> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .execute();

                ResponseFlow flow = adapter.flow();
                BaseService.sendEventLog(url, CTRequest.METHOD.GET, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                        subscriber.onNext(Users.fromJsonWithPage(adapter.getResult()));
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Creates a post from the given form map and emits the Ment the server returns.
     */
    public Observable<Ment> newUploadMent(final HashMap<String, String> temp) {
        final String url = Constants.Url.get() + "/posts";
        // These two log calls run when newUploadMent is called, not on subscribe, so they happen
        // even if nothing subscribes.
        CLog.e("write post");
        ViewUtils.printMap(temp);

        return Observable.create(new Observable.OnSubscribe<Ment>() {
            @Override
            public void call(Subscriber<? super Ment> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.POST)
                        .readTimeout(60000)
                        .url(url)
                        .params(temp)
                        .execute();

                ResponseFlow flow = adapter.flow();
                // The content type is taken from the first key present in the order s_ref, files,
                // photos, videos, falling back to "text"; a map with both files and photos logs as
                // "file".
                String contentType;
                if(temp.containsKey("s_ref")) {
                    contentType = "share";
                } else if (temp.containsKey("files")) {
                    contentType = "file";
                } else if (temp.containsKey("photos")){
                    contentType = "photo";
                } else if (temp.containsKey("videos")) {
                    contentType = "video";
                } else {
                    contentType = "text";
                }

                // An absent postwall leaves target empty, so the log name becomes the content type
                // alone.
                String target = "";
                if(temp.containsKey("postwall")) {
                    target = temp.get("postwall");
                }
                // "_null" marks an absent owner in the log; a key present with a null value still
                // overrides it.
                String ownerId = "_null";
                if(temp.containsKey(OWNER_ID)) {
                    // Reads the literal "owner_id", the same string as OWNER_ID.
                    ownerId = temp.get("owner_id");
                }
                String ownerType = "_null";
                if(temp.containsKey(OWNER_TYPE)) {
                    ownerType = temp.get("owner_type");
                }
                // Example: a map with photos and postwall "home" gives the log name "photohome"; a
                // map with only text and no postwall gives "text".
                String logName = contentType + target;
                BaseService.sendEventLog(url, CTRequest.METHOD.POST, flow.get(), adapter.getPureMessage(), logName, null, ownerId, ownerType);

                switch (flow) {
                    case OK:
                    case CREATED:
                        // The created post is parsed from the response object and emitted on
                        // either OK or CREATED.
                        subscriber.onNext(Ment.fromJson(adapter.getResultObject()));
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }


    /**
     * Uploads photos from a form map to /photos and emits the parsed photo list.
     */
    public Observable<PhotoMents> uploadPhoto(final HashMap<String, String> temp) {
        final String url = Constants.Url.get() + "/" + PHOTO_MENT_POST;
        CLog.e("upload photo");
        ViewUtils.printMap(temp);

        return Observable.create(new Observable.OnSubscribe<PhotoMents>() {
            @Override
            public void call(Subscriber<? super PhotoMents> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.POST)
                        .readTimeout(60000)
                        .url(url)
                        .params(temp)
                        .execute();

                ResponseFlow flow = adapter.flow();

                // The album value from the map, or "_null" when absent, is passed as the event
                // log's extra value.
                String album = "_null";
                if(temp.containsKey("album")) {
                    album = temp.get("album");
                }
                String ownerId = "_null";
                if(temp.containsKey(OWNER_ID)) {
                    ownerId = temp.get(OWNER_ID);
                }
                String ownerType = "_null";
                if(temp.containsKey(OWNER_TYPE)) {
                    ownerType = temp.get(OWNER_TYPE);
                }
                // Logs under the name "photos", with the album and owner details taken from the
                // request map.
                BaseService.sendEventLog(url, CTRequest.METHOD.POST, flow.get(), adapter.getPureMessage(), PHOTO_MENT_POST, album, ownerId, ownerType);

                switch (flow) {
                    case OK:
                    case CREATED:
                        // A successful upload is parsed as a list through PhotoMents.fromJson, not
                        // as a single photo.
                        subscriber.onNext(PhotoMents.fromJson(adapter.getResult()));
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Adds a like from the current user to the node whose type segment comes from clientOp.get()
     * and whose id is mentId.
     */
    public Observable<Void> litUp(final ClientOp clientOp, final String mentId, final String ownerId, final String ownerType) {
        // Example: if clientOp.get() returned "posts" and mentId were "42", the URL would end in
        // /posts/42/litup.
        final String url = Constants.Url.get() + "/" + clientOp.get() + "/" + mentId + "/litup";
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.POST)
                        .url(url)
                        .execute();

                ResponseFlow flow = adapter.flow();
                // The log name is the op's path segment followed by "litups", with mentId as the
                // extra value.
                BaseService.sendEventLog(url, CTRequest.METHOD.POST, flow.get(), adapter.getPureMessage(), clientOp.get()+"litups", mentId, ownerId, ownerType);

                switch (flow) {
                    case OK:
                    // Creating a like counts as success on either OK or CREATED.
                    case CREATED:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Removes the current user's like by deleting the litup entry keyed by the Session user id.
     */
    public Observable<Void> litOff(final ClientOp clientOp, final String mentId, final String ownerId, final String ownerType) {
        // The user id is appended now, at creation time, as in the other session-scoped URLs.
        final String url = Constants.Url.get() + "/" + clientOp.get() + "/" + mentId + "/litup/" + Session.sharedManager().getUserId();
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.DELETE)
                        .url(url)
                        .execute();

                ResponseFlow flow = adapter.flow();
                BaseService.sendEventLog(url, CTRequest.METHOD.DELETE, flow.get(), adapter.getPureMessage(), clientOp.get()+"litups", mentId, ownerId, ownerType);

                switch (flow) {
                    // Only OK counts as success here, unlike litUp, which also accepts CREATED.
                    case OK:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }
}
