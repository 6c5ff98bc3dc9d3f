/*
 * Wraps the app's user-related REST calls as RxJava 1 Observables: profiles, friends, favorites,
 * and privacy and notification settings. Each public method builds its URL from
 * Constants.Url.get(), usually adding the signed-in user's id from Session. It returns a cold
 * Observable whose OnSubscribe runs the request synchronously through a RequestAdapter chain.
 * Every path then reads the ResponseFlow and logs the exchange with sendEventLog. It emits one
 * parsed onNext for an accepted status, or a RequestError carrying the adapter's message for any
 * other, and then disconnects the adapter. Only me() also writes shared state: the Session user,
 * the notification count and, while the tracker is awake, an AuthTracker entry.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

import com.Lornetor.consts.Constants;
import com.Lornetor.manager.NotifyHandler_;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.LogStack;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Classes;
import com.Lornetor.model_list.Mentors;
import com.Lornetor.model_list.UserNotiSettings;
import com.Lornetor.model_list.UserPrivacySettings;
import com.Lornetor.model_list.Users;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;
import com.Lornetor.session.Session;
import com.Lornetor.tracker.login.AuthTracker;
import com.Lornetor.utils.validator.Validation;

import java.util.HashMap;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

/**
 * Class that related with users.
 */
@EBean
public class UserService extends BaseService {

    /**
     * Injected by AndroidAnnotations with the bean's root context; only me() reads it, to obtain
     * the NotifyHandler_ instance through getInstance_.
     */
    @RootContext
    Context context;

    /**
     * Fetches a further page from a complete URL the caller already holds, so no base URL or
     * fields are added here. The body is parsed with Users.fromJsonSearch on the result object,
     * unlike the litup pages, which use fromJsonWithPage on the raw result.
     */
    public Observable<Users> loadMoreUsers(final String url) {
        // Observable.create defers all work: nothing is sent until something subscribes, and each
        // subscription triggers a fresh request on the subscribing thread.
        return Observable.create(new Observable.OnSubscribe<Users>() {
            @Override
            public void call(final Subscriber<? super Users> subscriber) {
                // execute() sits inside the builder chain, so the request completes here,
                // blocking; flow(), the result getters and getMessage() below read that finished
                // response.
                final RequestAdapter adapter = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url).execute();

                final ResponseFlow responseFlow = adapter.flow();

                // Logging runs before the status switch, so failures are recorded as well as
                // successes. It uses responseFlow.get() and getPureMessage(), while the
                // RequestError below carries getMessage() instead.
                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), adapter.getPureMessage());

                // Only OK counts as success for this GET; every other ResponseFlow, CREATED
                // included, becomes a RequestError.
                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(Users.fromJsonSearch(adapter.getResultObject()));
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, adapter.getMessage()));
                        break;
                }

                // Reached only after the subscriber's onNext or onError handler has returned, so
                // those handlers run before the adapter is disconnected.
                adapter.disconnect();
            }
        });
    }

    /**
     * Reads the same /users/{userId} resource as getUser but requests only the two privacy fields,
     * then parses the reply with User.fromJson.
     */
    public Observable<User> getUserPrivacy(final String userId) {
        // The URL is built when the method is called, not at subscription; under Java string
        // concatenation a null userId becomes the text null in the path.
        final String url = Constants.Url.get() + "/users/" + userId;

        return Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(final Subscriber<? super User> subscriber) {
                final RequestAdapter requestAdapter = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url)
                        .addParam("fields", "available_privacy_setting,default_privacy_setting")
                        .execute();

                final ResponseFlow responseFlow = requestAdapter.flow();

                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), requestAdapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(User.fromJson(requestAdapter.getResultObject()));
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, requestAdapter.getMessage()));
                        break;
                }

                requestAdapter.disconnect();
            }
        });
    }

    /**
     * Posts a PIN to the signed-in user's mobile_activation endpoint. The pincode is always added,
     * while country code and mobile are sent only when they pass Validation.isNotEmpty, so empty
     * values are left out of the request.
     */
    public Observable<Void> confirmMobileNumber(final String countryCode, final String mobile,
                                     final String pinCode) {
        // Session's user id is read now, at call time, so a subscription made later still posts to
        // the id captured here even if the session has changed.
        final String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/mobile_activation";

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                // The chain stops before execute() because the optional parameters must be added
                // first; calling execute() earlier would send the request without them.
                final RequestAdapter requestAdapter = RequestAdapter.init().method(CTRequest.METHOD.POST)
                        .url(url);

                requestAdapter.addParam("pincode", pinCode);

                // Each optional key is added only when Validation.isNotEmpty accepts its value;
                // otherwise the key is absent from the request.
                if(Validation.isNotEmpty(countryCode)) requestAdapter.addParam("country_code", countryCode);
                if(Validation.isNotEmpty(mobile)) requestAdapter.addParam("mobile", mobile);

                requestAdapter.execute();

                final ResponseFlow responseFlow = requestAdapter.flow();

                sendEventLog(url, CTRequest.METHOD.POST, responseFlow.get(), requestAdapter.getPureMessage());

                // A POST counts as done on OK or CREATED; success emits a null item because the
                // Observable is typed Void.
                switch (responseFlow) {
                    case OK:
                    case CREATED:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, requestAdapter.getMessage()));
                        break;
                }

                requestAdapter.disconnect();
            }
        });
    }

    /**
     * Loads the signed-in user through the /users/me path with the widest field list in this
     * class, covering notification settings, school and notifications_count. On success it updates
     * Session and the notification count before emitting the user.
     */
    public Observable<User> me() {
        final String url = Constants.Url.get() + "/users/me";

        return Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(final Subscriber<? super User> subscriber) {
                final RequestAdapter requestAdapter = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url)
                        .addParam("fields", "id,name,profile,profile_image,gender,birthday,email,language,mobile,access,available_privacy_setting,default_privacy_setting,joined_at,role,notifications_count,relation,deactivated,schools,notification_setting_for_news,notification_setting_for_comment,notification_setting_for_friend,notification_setting_for_mention,notification_setting_for_class_invitation,school,t_grade")
                        .execute();

                final ResponseFlow responseFlow = requestAdapter.flow();

                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), requestAdapter.getPureMessage());

                // Record the request for the auth tracker while it is active
                if (AuthTracker.getInstance().isAwake()) {
                    // The snapshot holds the URL, the full raw result, the method name, and the
                    // session's token and expiry. It is taken after the request finished and
                    // before the status check, so failed responses are tracked too.
                    LogStack stack = new LogStack();

                    stack.setRequestUrl(url);
                    stack.setResponse(requestAdapter.getResult());
                    stack.setMethodName(CTRequest.METHOD.GET.name());
                    // Token and expiry are read from Session at this point, after the response
                    // arrived, not captured when the request was built.
                    stack.setToken(Session.sharedManager().getAccessToken());
                    stack.setTokenExpiresIn(Session.sharedManager().getTokenExpiredAt());

                    AuthTracker.getInstance().addStack(stack);
                }

                switch (responseFlow) {
                    case OK:
                        // The parsed user is passed to Session, its notification count goes to
                        // NotifyHandler_, and it is emitted, in that order.
                        User me = User.fromJson(requestAdapter.getResultObject());

                        // setUser runs before onNext, so the session write has already happened by
                        // the time subscribers receive the user.
                        Session.sharedManager().setUser(me);

                        // NotifyHandler_ is obtained from its generated getInstance_ with the
                        // injected context and receives the count parsed from this same response.
                        NotifyHandler_.getInstance_(context).setNotiCounts(me.getNotificationCount());

                        subscriber.onNext(me);
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, requestAdapter.getMessage()));
                        break;
                }

                requestAdapter.disconnect();
            }
        });
    }

    /**
     * Fetches any user's profile by id with a shorter field list than me(); it leaves Session and
     * the notification count untouched and just emits the parsed User.
     */
    public Observable<User> getUser(final String userId) {
        final String url = Constants.Url.get() + "/users/" + userId;

        return Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(final Subscriber<? super User> subscriber) {
                final RequestAdapter requestAdapter = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url)
                        .addParam("fields", "id,name,profile,profile_image,gender,birthday,email,language,mobile,access,available_privacy_setting,default_privacy_setting,role,relation,deactivated")
                        .execute();

                final ResponseFlow responseFlow = requestAdapter.flow();

                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), requestAdapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(User.fromJson(requestAdapter.getResultObject()));
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, requestAdapter.getMessage()));
                        break;
                }

                requestAdapter.disconnect();
            }
        });
    }

    /**
     * One method covers both directions on the signed-in user's favorited_classes/{classId}. For
     * example, favoriteClass(c, true) sends POST to …/favorited_classes/c, and favoriteClass(c,
     * false) sends DELETE to the same URL. OK and CREATED count as success for either verb.
     */
    public Observable<Void> favoriteClass(final String classId, final boolean isFavorite) {
        final String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/favorited_classes/" + classId;

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                // The verb is chosen from the final flag inside call(), so repeated subscriptions
                // to one Observable repeat the same verb.
                final CTRequest.METHOD method = isFavorite ? CTRequest.METHOD.POST : CTRequest.METHOD.DELETE;
                final RequestAdapter requestAdapter = RequestAdapter.init().method(method).url(url)
                        .execute();

                final ResponseFlow responseFlow = requestAdapter.flow();

                // The chosen verb, not a fixed constant, is logged, so adds and removals are told
                // apart in the event log.
                sendEventLog(url, method, responseFlow.get(), requestAdapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                    case CREATED:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, requestAdapter.getMessage()));
                        break;
                }

                requestAdapter.disconnect();
            }
        });
    }

    /**
     * Like favoriteClass but keyed by ClientOp on the user's favorites/{favoriteId}: only
     * FAVORITE_SET sends POST, and any other op, null included because == is used, sends DELETE.
     */
    public Observable<Void> favorite(final ClientOp op, final String favoriteId) {
        final String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/favorites/" + favoriteId;

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                final CTRequest.METHOD method = op == ClientOp.FAVORITE_SET ? CTRequest.METHOD.POST : CTRequest.METHOD.DELETE;
                final RequestAdapter requestAdapter = RequestAdapter.init().method(method).url(url)
                        .execute();

                final ResponseFlow responseFlow = requestAdapter.flow();

                // Uses the longer sendEventLog form, passing the literal favorites and favoriteId
                // plus two nulls as extra arguments; every other call in this class uses the
                // four-argument form.
                sendEventLog(url, method, responseFlow.get(), requestAdapter.getPureMessage(), "favorites", favoriteId, null, null);

                switch (responseFlow) {
                    case OK:
                    case CREATED:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, requestAdapter.getMessage()));
                        break;
                }

                requestAdapter.disconnect();
            }
        });
    }

    /**
     * Sends a PUT to the signed-in user's resource with the caller's map as request parameters.
     * Only OK is success here, so a CREATED reply reaches onError.
     */
    public Observable<Void> updateUser(final HashMap<String, String> params) {
        final String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId();

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                // params(params) hands over the whole map at once; the map is read when the
                // Observable is subscribed, so changes the caller makes before then are included.
                final RequestAdapter requestAdapter = RequestAdapter.init().method(CTRequest.METHOD.PUT).url(url)
                        .params(params)
                        .execute();

                final ResponseFlow responseFlow = requestAdapter.flow();

                sendEventLog(url, CTRequest.METHOD.PUT, responseFlow.get(), requestAdapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, requestAdapter.getMessage()));
                        break;
                }

                requestAdapter.disconnect();
            }
        });
    }

    /**
     * Lists people for a resource whose collection segment comes from the ClientOp. For example,
     * if op.get() returns s and classesId is 42, the URL is <base>/s/42/litup.
     */
    public Observable<Users> litUpPeople(final ClientOp op, final String classesId) {
        final String url = Constants.Url.get() + "/" + op.get() + "/" + classesId + "/litup";

        return Observable.create(new Observable.OnSubscribe<Users>() {
            @Override
            public void call(final Subscriber<? super Users> subscriber) {
                final RequestAdapter requestAdapter = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url)
                        .execute();

                final ResponseFlow responseFlow = requestAdapter.flow();

                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), requestAdapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        // Uses fromJsonWithPage on the raw result, the same parser as
                        // loadMoreLitupPeople, so the first page and later pages produce Users the
                        // same way.
                        subscriber.onNext(Users.fromJsonWithPage(requestAdapter.getResult()));
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, requestAdapter.getMessage()));
                        break;
                }

                requestAdapter.disconnect();
            }
        });
    }

    /**
     * Continuation of litUpPeople: the caller passes the full next-page URL and receives Users
     * parsed exactly like the first page.
     */
    public Observable<Users> loadMoreLitupPeople(final String url) {
        return Observable.create(new Observable.OnSubscribe<Users>() {
            @Override
            public void call(final Subscriber<? super Users> subscriber) {
                final RequestAdapter requestAdapter = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url)
                        .execute();

                final ResponseFlow responseFlow = requestAdapter.flow();

                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), requestAdapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(Users.fromJsonWithPage(requestAdapter.getResult()));
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, requestAdapter.getMessage()));
                        break;
                }

                requestAdapter.disconnect();
            }
        });
    }

    /**
     * Sends a friend request by POSTing to the signed-in user's friends/{userId}; OK, CREATED and
     * ACCEPTED are all treated as success.
     */
    public Observable<Void> requestFriend(final String userId) {
        final String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/friends/" + userId;

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                final RequestAdapter requestAdapter = RequestAdapter.init().method(CTRequest.METHOD.POST).url(url)
                        .execute();

                final ResponseFlow responseFlow = requestAdapter.flow();

                sendEventLog(url, CTRequest.METHOD.POST, responseFlow.get(), requestAdapter.getPureMessage());

                // ACCEPTED is accepted here as well as OK and CREATED; the other POST calls in
                // this class do not include it.
                switch (responseFlow) {
                    case OK:
                    case CREATED:
                    case ACCEPTED:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, requestAdapter.getMessage()));
                        break;
                }

                requestAdapter.disconnect();
            }
        });
    }

    /**
     * Same POST to the same friends/{userId} URL as requestFriend; only the success set differs,
     * and it leaves out ACCEPTED, so an ACCEPTED reply here reaches onError.
     */
    public Observable<Void> acceptFriend(final String userId) {
        final String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/friends/" + userId;

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                final RequestAdapter requestAdapter = RequestAdapter.init().method(CTRequest.METHOD.POST).url(url)
                        .execute();

                final ResponseFlow responseFlow = requestAdapter.flow();

                sendEventLog(url, CTRequest.METHOD.POST, responseFlow.get(), requestAdapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                    case CREATED:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, requestAdapter.getMessage()));
                        break;
                }

                requestAdapter.disconnect();
            }
        });
    }

    /**
     * Deletes friends/{userId} for the signed-in user. cancelRequestedFriend and
     * rejectRequestedFriend delete from friends_sent and friends_received instead, and all three
     * accept only OK.
     */
    public Observable<Void> removeFriend(final String userId) {
        final String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/friends/" + userId;

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                final RequestAdapter requestAdapter = RequestAdapter.init().method(CTRequest.METHOD.DELETE).url(url)
                        .execute();

                final ResponseFlow responseFlow = requestAdapter.flow();

                sendEventLog(url, CTRequest.METHOD.DELETE, responseFlow.get(), requestAdapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, requestAdapter.getMessage()));
                        break;
                }

                requestAdapter.disconnect();
            }
        });
    }

    /**
     * Withdraws a request the signed-in user sent, by deleting friends_sent/{userId}.
     */
    public Observable<Void> cancelRequestedFriend(final String userId) {
        final String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/friends_sent/" + userId;

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                final RequestAdapter requestAdapter = RequestAdapter.init().method(CTRequest.METHOD.DELETE).url(url)
                        .execute();

                final ResponseFlow responseFlow = requestAdapter.flow();

                sendEventLog(url, CTRequest.METHOD.DELETE, responseFlow.get(), requestAdapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, requestAdapter.getMessage()));
                        break;
                }

                requestAdapter.disconnect();
            }
        });
    }

    /**
     * Declines a request the signed-in user received, by deleting friends_received/{userId}.
     */
    public Observable<Void> rejectRequestedFriend(final String userId) {
        final String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/friends_received/" + userId;

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                final RequestAdapter requestAdapter = RequestAdapter.init().method(CTRequest.METHOD.DELETE).url(url)
                        .execute();

                final ResponseFlow responseFlow = requestAdapter.flow();

                sendEventLog(url, CTRequest.METHOD.DELETE, responseFlow.get(), requestAdapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, requestAdapter.getMessage()));
                        break;
                }

                requestAdapter.disconnect();
            }
        });
    }

    /**
     * Lists the friends of any user id given, not only the signed-in one, parsed with
     * Mentors.getMentors; loadMoreFriends uses that same parser for later pages.
     */
    public Observable<Mentors> getFriends(final String userId) {
        final String url = Constants.Url.get() + "/users/" + userId + "/friends";

        return Observable.create(new Observable.OnSubscribe<Mentors>() {
            @Override
            public void call(final Subscriber<? super Mentors> subscriber) {
                final RequestAdapter requestAdapter = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url)
                        .execute();

                final ResponseFlow responseFlow = requestAdapter.flow();

                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), requestAdapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(Mentors.getMentors(requestAdapter.getResult()));
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, requestAdapter.getMessage()));
                        break;
                }

                requestAdapter.disconnect();
            }
        });
    }

    /**
     * Requests the signed-in user has sent and that are still listed under friends_sent, parsed
     * with getSentMentors; it takes no id because it always uses the session's user.
     */
    public Observable<Mentors> getFriendsSent() {
        final String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/friends_sent";

        return Observable.create(new Observable.OnSubscribe<Mentors>() {
            @Override
            public void call(final Subscriber<? super Mentors> subscriber) {
                final RequestAdapter requestAdapter = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url)
                        .execute();

                final ResponseFlow responseFlow = requestAdapter.flow();

                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), requestAdapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(Mentors.getSentMentors(requestAdapter.getResult()));
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, requestAdapter.getMessage()));
                        break;
                }

                requestAdapter.disconnect();
            }
        });
    }

    /**
     * Requests the signed-in user has received, read from friends_received and parsed with
     * getReceivedMentors.
     */
    public Observable<Mentors> getFriendsReceived() {
        final String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/friends_received";

        return Observable.create(new Observable.OnSubscribe<Mentors>() {
            @Override
            public void call(final Subscriber<? super Mentors> subscriber) {
                final RequestAdapter requestAdapter = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url)
                        .execute();

                final ResponseFlow responseFlow = requestAdapter.flow();

                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), requestAdapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(Mentors.getReceivedMentors(requestAdapter.getResult()));
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, requestAdapter.getMessage()));
                        break;
                }

                requestAdapter.disconnect();
            }
        });
    }

    /**
     * Takes a complete next-page URL and parses it with Mentors.getMentors, the same parser
     * getFriends uses.
     */
    public Observable<Mentors> loadMoreFriends(final String url) {
        return Observable.create(new Observable.OnSubscribe<Mentors>() {
            @Override
            public void call(final Subscriber<? super Mentors> subscriber) {
                final RequestAdapter requestAdapter = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url)
                        .execute();

                final ResponseFlow responseFlow = requestAdapter.flow();

                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), requestAdapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(Mentors.getMentors(requestAdapter.getResult()));
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, requestAdapter.getMessage()));
                        break;
                }

                requestAdapter.disconnect();
            }
        });
    }

    /**
     * Reads the privacy_settings collection, which has no user id in its path, and builds
     * UserPrivacySettings from the result array rather than an object.
     */
    public Observable<UserPrivacySettings> loadPrivacySettings() {
        final String url = Constants.Url.get() + "/privacy_settings";

        return Observable.create(new Observable.OnSubscribe<UserPrivacySettings>() {
            @Override
            public void call(final Subscriber<? super UserPrivacySettings> subscriber) {
                final RequestAdapter requestAdapter = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url)
                        .addParam("fields", "category, value")
                        .execute();

                final ResponseFlow responseFlow = requestAdapter.flow();

                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), requestAdapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(UserPrivacySettings.fromJson(requestAdapter.getResultArray()));
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, requestAdapter.getMessage()));
                        break;
                }

                requestAdapter.disconnect();
            }
        });
    }

    /**
     * The category becomes a path segment and the value the only parameter of a PUT. For example,
     * category c and value v give PUT <base>/privacy_settings/c with value=v.
     */
    public Observable<Void> changePrivacySettingsInSettings(final String category, final String value) {
        final String url = Constants.Url.get() + "/privacy_settings/" + category;

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                final RequestAdapter requestAdapter = RequestAdapter.init().method(CTRequest.METHOD.PUT).url(url)
                        .addParam("value", value)
                        .execute();

                final ResponseFlow responseFlow = requestAdapter.flow();

                sendEventLog(url, CTRequest.METHOD.PUT, responseFlow.get(), requestAdapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, requestAdapter.getMessage()));
                        break;
                }

                requestAdapter.disconnect();
            }
        });
    }

    /**
     * Deactivates the signed-in account by sending DELETE on its own user resource with the
     * password as pw. Only OK is success, and this method leaves Session unchanged either way.
     */
    public Observable<Void> deactivateAccount(final String password) {
        final String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId();

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                final RequestAdapter requestAdapter = RequestAdapter.init().method(CTRequest.METHOD.DELETE).url(url)
                        .addParam("pw", password)
                        .execute();

                final ResponseFlow responseFlow = requestAdapter.flow();

                sendEventLog(url, CTRequest.METHOD.DELETE, responseFlow.get(), requestAdapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, requestAdapter.getMessage()));
                        break;
                }

                requestAdapter.disconnect();
            }
        });
    }

    /**
     * Reads the signed-in user's classes with their ids, names, year and the two class
     * notification flags, and builds UserNotiSettings from the result array.
     */
    public Observable<UserNotiSettings> loadNotificationSettings() {
        final String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/classes";

        return Observable.create(new Observable.OnSubscribe<UserNotiSettings>() {
            @Override
            public void call(final Subscriber<? super UserNotiSettings> subscriber) {
                final RequestAdapter requestAdapter = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url)
                        .addParam("fields", "id, name, year, notification_setting_for_news, notification_setting_for_comment")
                        .execute();

                final ResponseFlow responseFlow = requestAdapter.flow();

                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), requestAdapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(UserNotiSettings.fromJson(requestAdapter.getResultArray()));
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, requestAdapter.getMessage()));
                        break;
                }

                requestAdapter.disconnect();
            }
        });
    }

    /**
     * Hits the same /users/{id}/classes URL as loadNotificationSettings but asks for joined_at,
     * school and grade, then parses the array with Classes.getClassesOfUserForSchoolGrade.
     */
    public Observable<Classes> getSchoolGrade() {
        final String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/classes";

        return Observable.create(new Observable.OnSubscribe<Classes>() {
            @Override
            public void call(final Subscriber<? super Classes> subscriber) {
                final RequestAdapter requestAdapter = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url)
                        .addParam("fields", "joined_at,school,grade")
                        .execute();

                final ResponseFlow responseFlow = requestAdapter.flow();

                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), requestAdapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(Classes.getClassesOfUserForSchoolGrade(requestAdapter.getResultArray()));
                        break;
                    default:
                        subscriber.onError(new RequestError(responseFlow, requestAdapter.getMessage()));
                        break;
                }

                requestAdapter.disconnect();
            }
        });
    }
}
