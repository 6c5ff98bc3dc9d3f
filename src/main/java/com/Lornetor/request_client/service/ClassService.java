/*
 * Wraps the app's class, membership, administrator and tingboard REST endpoints as RxJava 1
 * Observables. Each public method either builds a URL from Constants.Url.get() plus a path or
 * takes a whole URL for paging. It then returns Observable.create, whose call delegates to a
 * subscribeRequest method on the same anonymous OnSubscribe. That method builds a RequestAdapter,
 * executes it, reads the ResponseFlow, passes the exchange to sendEventLog, emits one parsed value
 * or a RequestError, and then disconnects. Nothing is cached between calls; the only state read is
 * the base URL and, for user-scoped paths, the Session user id.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

import com.Lornetor.consts.Constants;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Folder;
import com.Lornetor.model.School;
import com.Lornetor.model_list.Classes;
import com.Lornetor.model_list.Members;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;
import com.Lornetor.session.Session;
import com.Lornetor.utils.validator.Validation;

import java.util.HashMap;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

/**
 * AndroidAnnotations generates a subclass of this bean that fills the annotated fields, so only
 * instances made through that generated class get them set.
 */
@EBean
public class ClassService extends BaseService {

    /**
     * Injected by AndroidAnnotations with the root Context of the component the bean was created
     * for; it stays null on an instance made with plain new.
     */
    @RootContext
    Context context;


    /**
     * Fetches another page of class search results from a URL the caller supplies whole. No
     * parameters are added, so the query and paging must already be in the string. The body is
     * read as a JSON object and parsed by Classes.fromJsonSearch.
     */
    public Observable<Classes> loadMoreClasses(final String url) {
        return Observable.create(new Observable.OnSubscribe<Classes>() {
            // Runs once per subscription, so subscribing twice sends two GET requests. The work
            // runs on the subscribing thread unless the caller moves it with subscribeOn.
            @Override
            public void call(Subscriber<? super Classes> object) {
                // Passing the subscriber on keeps call small. All request logic lives in
                // subscribeRequest, a method reachable only from inside this anonymous class.
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Classes> subscriber) {
                RequestAdapter request = null;
                // flow() is read directly after execute(), so this chain depends on execute having
                // finished the HTTP exchange before it returns.
                request = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url).execute();
                ResponseFlow flow = request.flow();
                // Success and failure alike are handed to the inherited sendEventLog with the URL,
                // the method, the flow's get() value and the raw message, before anything is
                // emitted.
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                // Only OK produces a value. Every other flow, even CREATED, is wrapped with the
                // server message in a RequestError and sent to onError.
                switch (flow) {
                    case OK:
                        Classes classList = null;

                        classList = Classes.fromJsonSearch(request.getResultObject());

                        // The parsed list is emitted as the single item of this Observable.
                        subscriber.onNext(classList);
                        break;

                    default:
                        subscriber.onError(new RequestError(flow, request.getMessage()));
                        break;
                }
                // disconnect runs only after onNext or onError has returned, so the subscriber's
                // handler runs while the connection is still open.
                request.disconnect();
            }
        });
    }

    /**
     * Same shape as loadMoreClasses, but it parses getResult() with Classes.fromJsonMore instead
     * of the JSON object accessor. The two paging methods therefore expect differently shaped
     * responses and are not interchangeable.
     */
    public Observable<Classes> loadMoreSchoolClasses(final String url) {
        return Observable.create(new Observable.OnSubscribe<Classes>() {
            @Override
            public void call(Subscriber<? super Classes> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Classes> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url).execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        Classes schoolList = null;

                        // getResult() is passed on as it comes. The parser chosen here has to
                        // match what the paging URL returns.
                        schoolList = Classes.fromJsonMore(request.getResult());

                        subscriber.onNext(schoolList);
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
     * Reads one class limited to its available and default privacy settings. Only those values in
     * the emitted Clazz come from this response.
     */
    public Observable<Clazz> getClassPrivacy(final String classId) {

        // Built when the method is called, not at subscribe time; classId "42" gives the base URL
        // followed by /classes/42.
        final String url = Constants.Url.get() + "/classes/" + classId;

        return Observable.create(new Observable.OnSubscribe<Clazz>() {
            @Override
            public void call(Subscriber<? super Clazz> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Clazz> subscriber) {
                RequestAdapter request = null;
                // The fields parameter limits the reply to the listed keys, separated by commas
                // with no spaces.
                request = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("fields","available_privacy_setting,default_privacy_setting")
        .execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        // Clazz.fromJson receives the trimmed object, so it sees only the two
                        // privacy keys this request asked for.
                        Clazz clazz = Clazz.fromJson(request.getResultObject());


                        subscriber.onNext(clazz);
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
     * Sends the same request as getClassPrivacy with file_capacity added to the field list, so one
     * Clazz carries both the privacy settings and the capacity.
     */
    public Observable<Clazz> getClassPrivacyNFileCapacity(final String classId) {

        final String url = Constants.Url.get() + "/classes/" + classId;

        return Observable.create(new Observable.OnSubscribe<Clazz>() {
            @Override
            public void call(Subscriber<? super Clazz> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Clazz> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("fields","available_privacy_setting,default_privacy_setting,file_capacity")
                        .execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        // The emitted Clazz is parsed from the three-key object requested above.
                        Clazz clazz = Clazz.fromJson(request.getResultObject());


                        subscriber.onNext(clazz);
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
     * Emits a two-slot Object array instead of a typed value. Slot 0 holds the Clazz parsed from
     * the response and slot 1 a Boolean for is_openclass, so subscribers must cast each slot and
     * keep this order.
     */
    public Observable<Object[]> getClassPrivacyForNoticeboard(final String classId) {

        final String url = Constants.Url.get() + "/classes/" + classId;

        return Observable.create(new Observable.OnSubscribe<Object[]>() {
            @Override
            public void call(Subscriber<? super Object[]> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Object[]> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("fields","available_privacy_setting,default_privacy_setting,is_openclass")
                        .execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        // Exactly two slots. Adding a value means updating every subscriber that
                        // indexes into the array.
                        Object[] object = new Object[2];
                        object[0] = Clazz.fromJson(request.getResultObject());
                        // Read straight from the JSON with Gson's getAsBoolean, separately from
                        // Clazz.fromJson, so slot 1 comes from the raw field whatever the Clazz
                        // parse keeps.
                        object[1] = request.getResultObject().get("is_openclass").getAsBoolean();

                        subscriber.onNext(object);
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
     * Loads the signed-in user's favorited and joined classes. The user id is taken from the
     * Session singleton when this method is called, so an Observable made before the session user
     * changes still targets the earlier id.
     */
    public Observable<Classes> getSelectClasses() {
        final String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId();

        return Observable.create(new Observable.OnSubscribe<Classes>() {
            @Override
            public void call(Subscriber<? super Classes> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Classes> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("fields", "favorited_classes, joined_classes")
                        .execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        Classes classes = null;

                        // getClassesForSelection receives the user object that holds just the two
                        // requested class lists.
                        classes = Classes.getClassesForSelection(request.getResultObject());

                        subscriber.onNext(classes);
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
     * Lists the classes of any user given by id, at /users/{id}/classes, with a long explicit
     * field list. The body is read as a JSON array and parsed by Classes.getClassesOfUser.
     */
    public Observable<Classes> getUserClasses(String userId) {
        final String url = Constants.Url.get() + "/users/"+userId+"/classes";

        return Observable.create(new Observable.OnSubscribe<Classes>() {
            @Override
            public void call(Subscriber<? super Classes> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Classes> subscriber) {
                RequestAdapter request = null;
                // Each name in this fields string is a key the server is asked for. A name removed
                // here leaves that key out of the items getClassesOfUser reads.
                request = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("fields", "id,url_id,year,grade,is_openclass,name,class,profile,profile_image,url,managers,members_count," +
                                "post_write_access,is_favorited,relation,school,access,is_notification_received,msg,role,child,photos_count,ting_count")
                        .execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        Classes classes = null;

                        classes = Classes.getClassesOfUser(request.getResultArray());

                        subscriber.onNext(classes);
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
     * Fetches the signed-in user's class groupings in one call: favorited, joined, waiting and
     * invited classes, plus subscribed and managed schools. Classes.getMyClasses parses them all
     * together.
     */
    public Observable<Classes> getClasses() {
        final String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId();

        return Observable.create(new Observable.OnSubscribe<Classes>() {
            @Override
            public void call(Subscriber<? super Classes> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Classes> subscriber) {
                RequestAdapter request = null;
                // The user id in the URL was fixed when getClasses was called, as in
                // getSelectClasses.
                request = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("fields", "favorited_classes, joined_classes, waiting_classes, invited_classes, subscribing_schools, managing_schools")
                        .execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        Classes classes = null;

                        classes = Classes.getMyClasses(request.getResultObject());

                        subscriber.onNext(classes);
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
     * Loads the discover listing for the country code given as the country_code query parameter.
     * countryCode is captured by the anonymous class, so it cannot be reassigned inside this
     * method.
     */
    public Observable<Classes> getDiscover(String countryCode) {
        final String url = Constants.Url.get() + "/discover";

        return Observable.create(new Observable.OnSubscribe<Classes>() {
            @Override
            public void call(Subscriber<? super Classes> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Classes> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("country_code", countryCode)
                        .execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        Classes classList = null;

                        // fromJsonDiscover receives the whole response object, with nothing
                        // unwrapped first.
                        classList = Classes.fromJsonDiscover(request.getResultObject());

                        subscriber.onNext(classList);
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
     * Loads a school's classes and teachers room, then tags the parsed Classes with the School the
     * caller passed in. school.getId() runs when this method is called, so a null school throws
     * here rather than at subscribe time.
     */
    public Observable<Classes> getSchoolClasses(School school) {
        final String url = Constants.Url.get() + "/schools/" + school.getId();
        return Observable.create(new Observable.OnSubscribe<Classes>() {

            @Override
            public void call(Subscriber<? super Classes> object) {
                subscribeRequest(object);
            }

            public void subscribeRequest(Subscriber<? super Classes> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("fields", "classes, teachersroom")
                        .execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        Classes classes = Classes.formJson(request.getResultObject());
                        // Attaches the caller's School instance, not one parsed from the response,
                        // to the list before it is emitted.
                        classes.setSChool(school);
                        subscriber.onNext(classes);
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
     * Fetches a class with no fields parameter, so Clazz.fromJson receives whatever field set the
     * server returns by default.
     */
    public Observable<Clazz> getClazz(final String classId) {

        final String url = Constants.Url.get() + "/classes/" + classId;

        return Observable.create(new Observable.OnSubscribe<Clazz>() {
            @Override
            public void call(Subscriber<? super Clazz> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Clazz> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        Clazz clazz = Clazz.fromJson(request.getResultObject());


                        subscriber.onNext(clazz);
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
     * Sets the tingboard description of a class with a PUT to /classes/{id}/tingboard. On OK it
     * emits the desc it sent and does not read the response body.
     */
    public Observable<String> registerTingBoard(final String classId, final String desc) {

        final String url = Constants.Url.get() + "/classes/" + classId + "/tingboard";

        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super String> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init()
                        .method(CTRequest.METHOD.PUT)
                        .url(url)
                        .addParam("desc", desc)
                        .execute();

                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.PUT, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        // The value emitted is the caller's own argument, so subscribers get the
                        // text they submitted back.
                        subscriber.onNext(desc);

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
     * Reads the tingboard of one class, filtered by the age and country query parameters sent
     * beside fields=tingboard.
     */
    public Observable<Classes> getTingList(final String classId, final String age, final String country) {

        final String url = Constants.Url.get() + "/classes/" + classId;

        return Observable.create(new Observable.OnSubscribe<Classes>() {
            @Override
            public void call(Subscriber<? super Classes> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Classes> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("fields", "tingboard")
                        .addParam("age", age)
                        .addParam("country", country)
                        .execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        Classes classList = null;

                        // getAsJsonObject("tingboard") unwraps the nested object before parsing.
                        // loadMoreSearchedTingList parses the whole result instead, so the first
                        // request and later pages expect different response shapes.
                        classList = Classes.getClassesForTingboard(request.getResultObject().getAsJsonObject("tingboard"));

                        subscriber.onNext(classList);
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
     * Follows a caller-supplied tingboard paging URL and passes getResult() straight to
     * getClassesForTingboard, with no tingboard key unwrapped.
     */
    public Observable<Classes> loadMoreSearchedTingList(final String url) {
        return Observable.create(new Observable.OnSubscribe<Classes>() {
            @Override
            public void call(Subscriber<? super Classes> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Classes> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url).execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        Classes classList = null;

                        classList = Classes.getClassesForTingboard(request.getResult());

                        subscriber.onNext(classList);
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
     * Adds the signed-in user as a member of a class, on a path ending in the Session user id,
     * sending role and class code. OK, CREATED and ACCEPTED all count as success.
     */
    public Observable<Void> joinClassAuto(final String classId, final String role, final String classCode, final String child) {
        final String url = Constants.Url.get() + "/classes/" + classId + "/members/" + Session.sharedManager().getUserId();

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> object) {
                subscribeRequest(object);

            }

            public void subscribeRequest(Subscriber<? super Void> subscriber) {
                RequestAdapter request = null;
                // The builder is left unexecuted here so that parameters can be added
                // conditionally before execute.
                request = RequestAdapter.init()
                        .method(CTRequest.METHOD.POST)
                        .url(url);

                // role and classcode are always added, whatever their values.
                request.addParam("role", role);

                request.addParam("classcode", classCode);

                // child is sent only when Validation.isNotEmpty accepts it, so an empty child name
                // leaves the parameter out entirely.
                if (Validation.isNotEmpty(child))
                    request.addParam("child", child);

                // execute is called on its own after the optional parameter, and its return value
                // is not needed because request already holds the adapter.
                request.execute();

                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.POST, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                    case CREATED:
                    case ACCEPTED:
                        // With a Void type, onNext(null) is the only success signal and carries no
                        // data.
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
     * Updates the child name on the signed-in user's parent entry in a class, with a PUT to
     * /classes/{id}/parents/{userId}. OK and ACCEPTED count as success.
     */
    public Observable<Void> updateChildName(final String classId, final String childName) {
        final String url = Constants.Url.get() + "/classes/" + classId + "/parents/" + Session.sharedManager().getUserId();

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Void> subscriber) {
                RequestAdapter request = null;

                request = RequestAdapter.init()
                        .method(CTRequest.METHOD.PUT)
                        .url(url)
                        .addParam("child", childName)
                        .execute();

                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.PUT, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                    case ACCEPTED:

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
     * Loads the class's videos album with its contents and metadata fields and parses the whole
     * object into one Folder.
     */
    public Observable<Folder> getClassVideo(final String classId) {

        final String url = Constants.Url.get() + "/classes/" + classId + "/albums/videos";

        return Observable.create(new Observable.OnSubscribe<Folder>() {
            @Override
            public void call(Subscriber<? super Folder> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Folder> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("fields", "contents,id,name,access,desc,contents_count,type")
                        .execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        Folder folder = null;
                        // Folder.fromJson receives the object restricted to the seven listed
                        // fields.
                        folder = Folder.fromJson(request.getResultObject());

                        subscriber.onNext(folder);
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
     * PUTs each entry of the settings map as a request parameter to the class resource, so the
     * map's keys decide which settings change. The map is passed to the adapter at subscribe time,
     * so entries changed after this call but before subscribing are the ones sent.
     */
    public Observable<Void> updateClassSetting(final String classId, final HashMap<String, String> settings) {

        final String url = Constants.Url.get() + "/classes/" + classId;

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Void> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init()
                        .method(CTRequest.METHOD.PUT)
                        .url(url)
                        .params(settings)
                        .execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.PUT, flow.get(), request.getPureMessage());

                switch (flow) {
                    // OK and ACCEPTED both count as success for this update; CREATED does not.
                    case OK:
                    case ACCEPTED:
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
     * Removes the given member from a class with DELETE on /classes/{id}/members/{member}. Only OK
     * counts as success.
     */
    public Observable<Void> expelClass(final String classId, final String member) {
        final String url = Constants.Url.get() + "/classes/" + classId + "/members/" + member;

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Void> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init().
                        method(CTRequest.METHOD.DELETE).
                        url(url).execute();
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
     * Sends DELETE to the class resource itself. Only OK counts as success and any other flow
     * reaches onError.
     */
    public Observable<Void> closeClass(final String classId) {

        final String url = Constants.Url.get() + "/classes/" + classId;

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Void> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init().
                        method(CTRequest.METHOD.DELETE).
                        url(url).
                        execute();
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
     * Joins the signed-in user to a class as joinClassAuto does, but the caller supplies the whole
     * parameter map instead of role, class code and optional child.
     */
    public Observable<Void> joinClass(final String classId, final HashMap<String, String> params) {

        final String url = Constants.Url.get() + "/classes/" + classId + "/members/" + Session.sharedManager().getUserId();

        return Observable.create(new Observable.OnSubscribe<Void>() {

            @Override
            public void call(Subscriber<? super Void> object) {
                subscribeRequest(object);
            }

            public void subscribeRequest(Subscriber<? super Void> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init().
                        method(CTRequest.METHOD.POST).
                        url(url).
                        params(params).
                        execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.POST, flow.get(), request.getPureMessage());

                switch (flow) {
                    // Accepts the same three success flows as joinClassAuto.
                    case OK:
                    case CREATED:
                    case ACCEPTED:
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
     * Approves one member by POSTing with no parameters to /classes/{id}/members/{member}. OK and
     * CREATED count as success; ACCEPTED does not.
     */
    public Observable<Void> acceptOperateClassJoin(final String classId, final String member) {
        final String url = Constants.Url.get() + "/classes/" + classId + "/members/" + member;

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> object) {
                subscribeRequest(object);
            }

            public void subscribeRequest(Subscriber<? super Void> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init().
                        method(CTRequest.METHOD.POST).
                        url(url).execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.POST, flow.get(), request.getPureMessage());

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
     * POSTs to the members collection with an awaiter parameter instead of a member path. The
     * awaiter string is sent exactly as the caller gives it.
     */
    public Observable<Void> acceptAllOperateClassJoin(final String classId, final String awaiter) {

        final String url = Constants.Url.get() + "/classes/" + classId + "/members";

        return Observable.create(new Observable.OnSubscribe<Void>() {

            @Override
            public void call(Subscriber<? super Void> object) {
                subscribeRequest(object);
            }

            public void subscribeRequest(Subscriber<? super Void> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init().
                        method(CTRequest.METHOD.POST).
                        url(url).
                        addParam("awaiter", awaiter).
                        execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.POST, flow.get(), request.getPureMessage());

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
     * Declines a join request by deleting the candidate under member_candidates, a different
     * collection from the members path used for approval.
     */
    public Observable<Void> rejectOperateClassJoin(final String classId, final String candidate) {

        final String url = Constants.Url.get() + "/classes/" + classId + "/member_candidates/" + candidate;

        return Observable.create(new Observable.OnSubscribe<Void>() {

            @Override
            public void call(Subscriber<? super Void> object) {
                subscribeRequest(object);
            }

            public void subscribeRequest(Subscriber<? super Void> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init().
                        method(CTRequest.METHOD.DELETE).
                        url(url).
                        execute();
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
     * Withdraws the signed-in user's own pending join by deleting the class from the user's
     * waiting_classes. The path is therefore rooted at the user, not the class.
     */
    public Observable<Void> cancelOperateClassJoin(final String classId) {

        final String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/waiting_classes/" + classId;

        return Observable.create(new Observable.OnSubscribe<Void>() {

            @Override
            public void call(Subscriber<? super Void> object) {
                subscribeRequest(object);
            }

            public void subscribeRequest(Subscriber<? super Void> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init().
                        method(CTRequest.METHOD.DELETE).
                        url(url).
                        execute();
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
     * Creates a class from the caller's parameter map and emits a String with three meanings. It
     * is the new id, or an empty string when Validation.isNotEmpty rejects the id, or null on
     * CONFLICT.
     */
    public Observable<String> createClass(final HashMap<String, String> params) {

        final String url = Constants.Url.get() + "/classes";

        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> object) {
                subscribeRequest(object);
            }


            public void subscribeRequest(Subscriber<? super String> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init()
                        .method(CTRequest.METHOD.POST)
                        .url(url)
                        .params(params)
                        .execute();

                // The flow is checked before the body, so a CONFLICT reply never reaches the id
                // lookup below.
                ResponseFlow flow = request.flow();

                sendEventLog(url, CTRequest.METHOD.POST, flow.get(), request.getPureMessage());

                switch (flow) {

                    case OK:
                    case CREATED:
                        // The id is read from the response object's id field, and a CREATED reply
                        // takes the same path as OK.
                        String id = request.getResultObject().get("id").getAsString();

                        // An id the validator rejects is normalised to an empty string, so null on
                        // this stream means only CONFLICT.
                        subscriber.onNext(Validation.isNotEmpty(id) ? id : "");
                        break;

                    // CONFLICT is handled as an outcome, not an error. Subscribers get null
                    // through onNext and must test for it before using the value as an id.
                    case CONFLICT:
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
     * Posts an invitation to the shared invitations endpoint, naming the group by type "class" and
     * the class id, with the invitee as given.
     */
    public Observable<String> inviteToClass(final String invitee, final String classId) {
        final String url = Constants.Url.get() + "/invitations";

        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> object) {
                subscribeRequest(object);
            }

            public void subscribeRequest(Subscriber<? super String> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init()
                        .method(CTRequest.METHOD.POST)
                        .url(url)
                        .addParam("group_type", "class")
                        .addParam("group_id", classId)
                        .addParam("invitee", invitee)
                        .execute();
                ResponseFlow flow = request.flow();

                sendEventLog(url, CTRequest.METHOD.POST, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                    case CREATED:
                        // On success the server message from getMessage() is emitted; the same
                        // accessor fills RequestError on failure.
                        subscriber.onNext(request.getMessage());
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
     * Declines an invitation by deleting the class from the signed-in user's invited_classes. Only
     * OK counts as success.
     */
    public Observable<Void> rejectClassInvitation(final String classId) {

        final String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/invited_classes/" + classId;

        return Observable.create(new Observable.OnSubscribe<Void>() {

            @Override
            public void call(Subscriber<? super Void> object) {
                subscribeRequest(object);
            }

            public void subscribeRequest(Subscriber<? super Void> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init().
                        method(CTRequest.METHOD.DELETE).
                        url(url).execute();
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
     * Loads the candidates, members and administrators of one class in one request and lets
     * Members.fromJsonAll parse all three from the same object.
     */
    public Observable<Members> getClassMembers(final String classId) {

        final String url = Constants.Url.get() + "/classes/" + classId;

        return Observable.create(new Observable.OnSubscribe<Members>() {
            @Override
            public void call(Subscriber<? super Members> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Members> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("fields", "member_candidates,members,administrators")
                        .execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        Members members = Members.fromJsonAll(request.getResultObject());


                        subscriber.onNext(members);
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
     * Fetches members from a complete caller-supplied URL and parses getResult() with
     * Members.fromJson, unlike getClassMembers, which uses fromJsonAll on the object.
     */
    public Observable<Members> loadMoreClassMembers(final String url) {
        return Observable.create(new Observable.OnSubscribe<Members>() {
            @Override
            public void call(Subscriber<? super Members> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Members> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url).execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        Members members = Members.fromJson(request.getResult());

                        subscriber.onNext(members);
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
     * GETs the class members collection with no fields or filter parameters and parses it like any
     * other member page.
     */
    public Observable<Members> getClassTeachers(final String classId) {
        final String url = Constants.Url.get() + "/classes/" + classId + "/members";

        return Observable.create(new Observable.OnSubscribe<Members>() {
            @Override
            public void call(Subscriber<? super Members> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Members> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init().
                        method(CTRequest.METHOD.GET).
                        url(url).execute();

                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        // The same parser as loadMoreClassMembers, so both methods expect the same
                        // response shape.
                        Members members = Members.fromJson(request.getResult());

                        subscriber.onNext(members);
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
     * Counts pending candidates by fetching the member_candidates array and emitting its size. An
     * empty array emits 0; an array of three entries emits 3.
     */
    public Observable<Integer> getClassMemberCandidatesCount(final String classId) {

        final String url = Constants.Url.get() + "/classes/" + classId + "/" + "member_candidates";

        return Observable.create(new Observable.OnSubscribe<Integer>() {

            @Override
            public void call(Subscriber<? super Integer> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Integer> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init().
                        method(CTRequest.METHOD.GET).
                        url(url).execute();

                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        // The count is the length of the array this one response returns, with no
                        // further pages requested.
                        subscriber.onNext(request.getResultArray().size());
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
     * Fetches a class's members restricted to id and mobile, with limit sent as "100".
     * loadMoreCheckClassMember parses responses from a full URL the same way.
     */
    public Observable<Members> checkClassMember(final String classId) {
        final String url = Constants.Url.get() + "/classes/" + classId + "/members";

        return Observable.create(new Observable.OnSubscribe<Members>() {

            @Override
            public void call(Subscriber<? super Members> object) {
                subscribeRequest(object);

            }

            public void subscribeRequest(Subscriber<? super Members> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("fields", "id, mobile")
                        .addParam("limit", "100")
                        .execute();

                ResponseFlow flow = request.flow();

                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        // Members.fromJson reads the raw result, as in the paging method below.
                        Members members = Members.fromJson(request.getResult());

                        subscriber.onNext(members);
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
     * Fetches from a caller-supplied URL with no parameters added, so any field limits must
     * already be in that URL.
     */
    public Observable<Members> loadMoreCheckClassMember(final String url) {
        return Observable.create(new Observable.OnSubscribe<Members>() {
            @Override
            public void call(Subscriber<? super Members> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Members> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init().method(CTRequest.METHOD.GET).url(url).execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        Members members = Members.fromJson(request.getResult());

                        subscriber.onNext(members);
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
     * PUTs the caller's map to the signed-in user's own membership entry in the class, so the
     * settings apply to that user only.
     */
    public Observable<Void> changeNotificationSetting(final String classId, final HashMap<String, String> params) {

        final String url = Constants.Url.get() + "/classes/" + classId + "/members/" + Session.sharedManager().getUserId();

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Void> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init().
                        method(CTRequest.METHOD.PUT).
                        url(url).
                        params(params).
                        execute();

                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.PUT, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                    case ACCEPTED:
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
     * Sets the role of any member given by userId with a PUT carrying role. OK and ACCEPTED count
     * as success.
     */
    public Observable<Void>
    changeClassRole(final String classId, final String userId, final String role) {
        final String url = Constants.Url.get() + "/classes/" + classId + "/members/" + userId;

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> object) {
                subscribeRequest(object);

            }

            public void subscribeRequest(Subscriber<? super Void> subscriber) {
                RequestAdapter request = null;
                request = RequestAdapter.init().method(CTRequest.METHOD.PUT).url(url).addParam("role", role).execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.PUT, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                    case ACCEPTED:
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
     * Adds or removes a co-administrator on a single administrators path, choosing the HTTP method
     * from isSecondary.
     */
    public Observable<Void> changeCoAdmin(final String classId, final String adminId, boolean isSecondary) {
        final String url = Constants.Url.get() + "/classes/" + classId + "/administrators/" + adminId;

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Void> subscriber) {

                CTRequest.METHOD requestMethod = null;

                // isSecondary true sends POST with is_secondary=1; false sends DELETE with no
                // parameters. The same adminId path therefore either grants or revokes.
                if (isSecondary)
                    requestMethod = CTRequest.METHOD.POST;
                else
                    requestMethod = CTRequest.METHOD.DELETE;


                // The adapter is built without execute so that the parameter can be added on the
                // POST branch only.
                RequestAdapter request = RequestAdapter.init().method(requestMethod).url(url);

                if (isSecondary)
                    request.addParam("is_secondary", "1");

                request.execute();

                ResponseFlow flow = request.flow();
                // The chosen method, not a fixed one, goes to the event log so the log matches the
                // request actually sent.
                sendEventLog(url, requestMethod, flow.get(), request.getPureMessage());

                switch (flow) {
                    // OK and CREATED count as success for both the POST and the DELETE branch.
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
     * POSTs to the same administrators path as changeCoAdmin but with is_secondary=0, so the two
     * differ only in that value: 0 here, 1 for a co-administrator.
     */
    public Observable<Void> changeAdmin(final String classId, final String adminId) {
        final String url = Constants.Url.get() + "/classes/" + classId + "/administrators/" + adminId;

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Void> subscriber) {

                RequestAdapter request = RequestAdapter.init()
                        .method(CTRequest.METHOD.POST)
                        .url(url)
                        .addParam("is_secondary", "0")
                        .execute();

                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.POST, flow.get(), request.getPureMessage());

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
     * Asks only for is_openclass and emits isOpenClass() from the parsed Clazz, whereas
     * getClassPrivacyForNoticeboard reads the same key directly from the JSON.
     */
    public Observable<Boolean> checkOpenClass(final String classId) {
        final String url = Constants.Url.get() + "/classes/" + classId;

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> object) {
                subscribeRequest(object);

            }


            public void subscribeRequest(Subscriber<? super Boolean> subscriber) {
                RequestAdapter request = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .addParam("fields", "is_openclass")
                        .execute();

                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), request.getPureMessage());

                switch (flow) {
                    case OK:
                        // The Clazz is built from an object holding the single requested key and
                        // is used only to read the flag.
                        Clazz clazz = Clazz.fromJson(request.getResultObject());
                        subscriber.onNext(clazz.isOpenClass());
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
