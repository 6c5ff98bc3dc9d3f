/*
 * Reads and changes photo albums and their contents as RxJava Observables that send one request
 * per subscription. Each method builds its url and parameters, runs the request through
 * RequestAdapter, and calls sendEventLog with the outcome. It then emits a parsed model or null on
 * success, or a RequestError carrying the parsed message. Success means OK, plus NOT_MODIFIED or
 * CREATED where a method lists them. Create, edit and delete pass the owner id and type to the
 * event log.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

import com.Lornetor.consts.Constants;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.Folder;
import com.Lornetor.model_list.Folders;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

@EBean
public class AlbumService extends BaseService {

    @RootContext
    Context context;

    public Observable<Folders> getPhotoBook(final String ownerId, ClientOp type) {

        // PHOTOBOOK_CLASS selects the class path and every other ClientOp selects the user path;
        // for example, a class owner "42" gives base + "/classes/42/albums".
        String path = ClientOp.PHOTOBOOK_CLASS == type ? "/classes/" : "/users/";
        final String targetUrl = Constants.Url.get() + path + ownerId + "/albums";

        return Observable.create(new Observable.OnSubscribe<Folders>() {
            @Override
            public void call(Subscriber<? super Folders> subscriber) {
                loadPhotoBook(subscriber);
            }

            public void loadPhotoBook(Subscriber<? super Folders> subscriber) {
                // The fields parameter is sent as a GET query, so it limits which album attributes
                // are returned.
                RequestAdapter adapter = RequestAdapter.init()
                                                    .method(CTRequest.METHOD.GET)
                                                    .url(targetUrl)
                                                    .addParam("fields", "contents,id,name,access,desc,contents_count,type")
                                                    .execute();

                // Here disconnect is not in a finally block, so it runs only if the emission calls
                // below return without throwing.
                ResponseFlow flow = adapter.flow();
                sendEventLog(targetUrl, CTRequest.METHOD.GET, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                    case NOT_MODIFIED:
                        // Folders are read from the "data" array of the response object.
                        subscriber.onNext(Folders.fromJson(adapter.getResultArray()));
                        subscriber.onCompleted();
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
     * Creates an album under a class or user owner with an empty description, and emits the
     * created folder.
     */
    public Observable<Folder> addPhotoBook(final ClientOp type, final String ownerId, final String albumName) {

        final String targetUrl = Constants.Url.get() + "/albums";

        return Observable.create(new Observable.OnSubscribe<Folder>() {
            @Override
            public void call(Subscriber<? super Folder> subscriber) {
                createPhotoBook(subscriber);
            }

            public void createPhotoBook(Subscriber<? super Folder> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                                                .method(CTRequest.METHOD.POST)
                                                .url(targetUrl)
                                                .addParam("owner_type", ClientOp.PHOTOBOOK_CLASS == type ? "class" : "user")
                                                .addParam("owner_id",   ownerId)
                                                .addParam("name",       albumName)
                                                .addParam("desc",       "")
                                                .execute();

                ResponseFlow flow = adapter.flow();
                // Recomputes the same class or user mapping as owner_type so the event log records
                // the owner type.
                String ownerType = ClientOp.PHOTOBOOK_CLASS == type ? "class" : "user";
                sendEventLog(targetUrl, CTRequest.METHOD.POST, flow.get(), adapter.getPureMessage(), "albums", null, ownerId, ownerType);

                switch (flow) {
                    case OK:
                    case CREATED:
                        // The first element of the "data" array is taken as the created folder, so
                        // a success response needs a non-empty data array.
                        subscriber.onNext(Folder.fromJson(adapter.getResultArray().get(0).getAsJsonObject()));
                        subscriber.onCompleted();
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
     * Only the name is sent in the PUT form; ownerId and ownerType are used only for the event
     * log.
     */
    public Observable<Void> editPhotoBook(final String folderId, final String folderName, final String ownerId, final String ownerType) {

        final String targetUrl = Constants.Url.get() + "/albums/" + folderId;

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                updatePhotoBook(subscriber);
            }

            public void updatePhotoBook(Subscriber<? super Void> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                                                    .method(CTRequest.METHOD.PUT)
                                                    .url(targetUrl)
                                                    .addParam("name", folderName)
                                                    .execute();

                ResponseFlow flow = adapter.flow();
                sendEventLog(targetUrl, CTRequest.METHOD.PUT, flow.get(), adapter.getPureMessage(), "albums", null, ownerId, ownerType);

                // Only OK counts as success here; CREATED or NOT_MODIFIED are reported through
                // onError.
                switch (flow) {
                    case OK:
                        subscriber.onNext(null);
                        subscriber.onCompleted();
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
     * Deletes an album by id and emits null on OK; the DELETE has no params, so the url is sent
     * unchanged.
     */
    public Observable<Void> deletePhotoBook(final String folderId, final String ownerId, final String ownerType) {

        final String targetUrl = Constants.Url.get() + "/albums/" + folderId;

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                removePhotoBook(subscriber);
            }

            public void removePhotoBook(Subscriber<? super Void> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                                                .method(CTRequest.METHOD.DELETE)
                                                .url(targetUrl)
                                                .execute();

                ResponseFlow flow = adapter.flow();
                sendEventLog(targetUrl, CTRequest.METHOD.DELETE, flow.get(), adapter.getPureMessage(), "albums", null, ownerId, ownerType);

                switch (flow) {
                    case OK:
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });

    }

    public Observable<PhotoMents> getOwnerGallery(String ownerId) {

        // ownerId is placed in the album path segment, giving base + "/albums/" + ownerId +
        // "/contents".
        final String targetUrl = Constants.Url.get() + "/albums/" + ownerId + "/contents";
        return Observable.create(new Observable.OnSubscribe<PhotoMents>() {
            @Override
            public void call(Subscriber<? super PhotoMents> subscriber) {
                loadOwnerGallery(subscriber);
            }

            public void loadOwnerGallery(Subscriber<? super PhotoMents> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(targetUrl)
                        .addParam("fields", "id,type,postwall,owner,content,mentions,photos,files,created_at,privacy,writer,is_favorited,comments_count,litup_count,shared_count,is_litup,access,topic,videos")
                        .execute();

                ResponseFlow flow = adapter.flow();
                sendEventLog(targetUrl, CTRequest.METHOD.GET, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                        // The whole response object is parsed, not just its "data" field.
                        subscriber.onNext(PhotoMents.fromJson(adapter.getResult()));
                        subscriber.onCompleted();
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
     * The given url is used as is; with no params, toQuery adds nothing to it.
     */
    public Observable<PhotoMents> getOwnerGalleryMore(final String url) {

        return Observable.create(new Observable.OnSubscribe<PhotoMents>() {
            @Override
            public void call(Subscriber<? super PhotoMents> subscriber) {
                loadOwnerGalleryMore(subscriber);
            }

            public void loadOwnerGalleryMore(Subscriber<? super PhotoMents> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .execute();

                ResponseFlow flow = adapter.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), adapter.getPureMessage());

                switch (flow) {
                    case OK:
                        // Parsed the same way as getOwnerGallery, from the whole response object.
                        subscriber.onNext(PhotoMents.fromJson(adapter.getResult()));
                        subscriber.onCompleted();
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
