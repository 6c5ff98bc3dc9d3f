/*
 * Holds the attachments and link of a post being written, turns them into upload parameters, and
 * reports each change to a WriteView given through setView. Photos, files and videos live in list
 * objects created in loadBean, which must run before the other methods. Link data comes from
 * searchUrl and is reset to an empty Link when the result is invalid, when a request fails, or
 * when deleteLink is called. Each request goes through RequestUtils.apply and is added to one
 * CompositeSubscription, so a single unsubscribe cancels them all. uploadMent posts directly and,
 * on success, broadcasts the new post unless it is meant for the counseling wall.
 */
package com.Lornetor.view.ment.write;

import android.app.Activity;
import android.content.Intent;

import com.Lornetor.model.File;
import com.Lornetor.model.Link;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Photo;
import com.Lornetor.model.Privacy;
import com.Lornetor.model.Video;
import com.Lornetor.model_list.Files;
import com.Lornetor.model_list.Photos;
import com.Lornetor.model_list.Videos;
import com.Lornetor.observer.UploadObservable;
import com.Lornetor.params.PostParams;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.oauth.OauthService;
import com.Lornetor.request_client.service.PostService;
import com.Lornetor.request_client.service.SearchService;
import com.Lornetor.request_client.service.TopicService;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;

import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public abstract class WritePresenter {
    /**
     * One cap shared by photos and files: the available counts subtract the current size, so 3
     * selected photos leave 7 slots, and attachPhotosFromExternal cuts incoming lists to this
     * size.
     */
    private final int LIMIT = 10;
    @RootContext protected Activity mActivity;
    @Bean protected OauthService oauthService;
    @Bean protected PostService postService;
    @Bean protected SearchService searchService;
    @Bean protected TopicService topicService;

    /**
     * Created in loadBean. Once unsubscribe has run, RxJava 1 cancels any subscription added here
     * straight away, so unsubscribe belongs at teardown.
     */
    protected CompositeSubscription subscriptions;
    private Photos mSelectedPhotos;
    private Files mSelectedFiles;
    protected Videos mSelectedVideos;
    private Link mLink;
    /**
     * Last attachment kind passed to checkPermission, kept so it is still known after the view
     * finishes its permission check.
     */
    protected WriteView.Attachment mAttachment;

    /**
     * Must be set with setView before any attach, delete, search or upload call, because those
     * methods call it without a null check.
     */
    private WriteView mView;

    /**
     * Runs after bean injection. It gives every holder an empty starting value, so the getters and
     * the has checks never meet null.
     */
    @AfterInject
    protected void loadBean() {
        mLink = new Link();
        mSelectedPhotos = new Photos();
        mSelectedFiles = new Files();
        mSelectedVideos = new Videos();

        subscriptions = new CompositeSubscription();
    }

    public void setView(WriteView view) {
        mView = view;
    }

    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    public int getAvailableFileSize() {
        return LIMIT - mSelectedFiles.size();
    }

    public int getAvailablePhotoSize() {
        return LIMIT - mSelectedPhotos.size();
    }

    public Photos getSelectedPhotos() {
        return mSelectedPhotos;
    }

    public Files getSelectedFiles() {
        return mSelectedFiles;
    }

    public Videos getSelectedVideos() {
        return mSelectedVideos;
    }

    /**
     * Returns the four s_ keys only when the title or the description is non-empty. A link with
     * only a thumbnail gives an empty map.
     */
    public HashMap<String, String> toLinkParams() {
        HashMap<String, String> params = new HashMap<>();
        if (Validation.isNotEmpty(mLink.getTitle()) ||
                Validation.isNotEmpty(mLink.getDescription())) {
            params.put("s_type", "link");
            params.put("s_title", mLink.getTitle());
            params.put("s_desc", mLink.getDescription());
            params.put("s_thumb", mLink.getThumbnail());
        }
        return params;
    }

    /**
     * Gives the JSON of the selection, or an empty string when nothing is selected, so a caller
     * can always put the result into an extra.
     */
    public String toPhotoParams() {
        return mSelectedPhotos.isEmpty() ? "" : mSelectedPhotos.toJson();
    }

    public String toFilesParams() {
        return mSelectedFiles.isEmpty() ? "" : mSelectedFiles.toJson();
    }

    public String toVideosParams() {
        return mSelectedVideos.isEmpty() ? "" :mSelectedVideos.toJson();
    }

    /**
     * Checks the link type, while hasLink relies on Link.isValid, so the two can disagree.
     */
    public boolean isShare() {
        return Validation.isNotEmpty(mLink.getType());
    }

    public boolean hasAttachment() {
        return hasPhotos() || hasFiles() || hasVideos();
    }

    public boolean hasPhotos() {
        return !mSelectedPhotos.isEmpty();
    }

    public boolean hasFiles() {
        return !mSelectedFiles.isEmpty();
    }

    public boolean hasLink() {
        return mLink.isValid();
    }

    public boolean hasVideos() {
        return !mSelectedVideos.isEmpty();
    }

    public abstract void loadPrivacy();

    public void attachPhotosFromExternal(Photos photos) {
        // With 15 incoming photos the warning is shown and only the first 10 are added. The photos
        // are appended to the current selection rather than replacing it.
        if(photos.size() > LIMIT) {
            mView.showWarningAttachedPhotos();
            Photos attachPhotos  = photos.subPhotos(0, LIMIT);
            mSelectedPhotos.addAll(attachPhotos);
        } else {
            mSelectedPhotos.addAll(photos);
        }
        mView.notifyDataAllChanged(mSelectedPhotos);
    }

    public void attachPhotos(String json) {
        // Parses a JSON list into Photos and appends it as is, with no LIMIT check.
        Photos photos = new Gson().fromJson(json, Photos.class);
        mSelectedPhotos.addAll(photos);
        mView.notifyDataAllChanged(mSelectedPhotos);
    }

    public void deleteSelectedPhoto(Photo photo) {
        mSelectedPhotos.delete(photo);
        mView.notifyDataAllChanged(mSelectedPhotos);
    }

    public void attachFiles(String json) {
        Files files = new Gson().fromJson(json, Files.class);
        mSelectedFiles.addAll(files);
        CLog.e("mSelectedFiles size : " + mSelectedFiles.size());
        mView.notifyDataAllChanged(mSelectedFiles);
    }

    public void deleteSelectedFile(File file) {
        mSelectedFiles.delete(file);
        mView.notifyDataAllChanged(mSelectedFiles);
    }

    /**
     * Works together with attachPendingVideos. If a placeholder exists, the last video gets the
     * url. If the list is empty, a new video is created. The url is also used as the thumbnail.
     */
    public void attachVideos(String url) {
        if (mSelectedVideos.isEmpty()) {
            Video video = new Video();
            video.setUrl(url);
            video.setThumbnail(url);
            mSelectedVideos.add(video);
        } else {
            Video video = mSelectedVideos.get(mSelectedVideos.size() - 1);
            video.setUrl(url);
            video.setThumbnail(url);
        }
        mView.notifyDataAllChanged(mSelectedVideos);
    }

    /**
     * Adds an empty Video as a placeholder for a video still being prepared. attachVideos later
     * fills it in, or removeVideo drops it.
     */
    protected void attachPendingVideos() {
        Video video = new Video();
        mSelectedVideos.add(video);
        mView.notifyDataAllChanged(mSelectedVideos);
    }

    /**
     * Removes by index, meaning the last entry, which is the placeholder added by
     * attachPendingVideos.
     */
    protected void removeVideo() {
        mSelectedVideos.remove(mSelectedVideos.size() - 1);
        mView.notifyDataAllChanged(mSelectedVideos);
    }

    public void deleteSelectedVideo(Video video) {
        mSelectedVideos.remove(video);
        mView.notifyDataAllChanged(mSelectedVideos);
    }

    /**
     * The emitted item is cast to Link. An invalid Link is swapped for an empty one so hasLink
     * stays false, and the view is refreshed in both cases.
     */
    public void searchUrl(String urlString) {
        subscriptions.add(
            RequestUtils.apply(searchService.searchUrl(urlString))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        onLinkLoaded((Link) o);
                    }

                    public void onLinkLoaded(Link link) {
                        mLink = link;
                        CLog.e("mLink : " + mLink);
                        if(!mLink.isValid()) {
                            mLink = new Link();
                        }
                        mView.notifyDataAllChanged(mLink);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLinkError(throwable);
                    }

                    public void onLinkError(Throwable throwable) {
                        // RE_LOGIN asks the user to log in again, RETRY and CANCEL stay silent,
                        // and any other code shows the server message. Errors that are not
                        // RequestError show the "local_error" key.
                        if(throwable instanceof RequestError) {
                            RequestError error = (RequestError) throwable;
                            switch (error.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;
                                case RETRY:
                                case CANCEL:
                                    break;
                                default:
                                    mView.showError(error.getMessage());
                                    break;
                            }
                        }
                        else {
                            mView.showError("local_error");
                        }
                        // On any error the link is cleared and its layout hidden, so no
                        // half-loaded preview remains.
                        mLink = new Link();
                        mView.hideLinkLayout();
                    }
                })
        );
    }

    public void deleteLink() {
        mLink = new Link();
    }

    public void uploadMent(final PostParams postParams) {
        // The loading screen is shown before the request starts and is hidden in both the success
        // path and the error path.
        mView.showLoadingScreen();
        subscriptions.add(
                RequestUtils.apply(postService.newUploadMent(postParams.toSerialize()))
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                onUploadSuccess((Ment) o);
                            }

                            public void onUploadSuccess(Ment ment) {
                                // Posts for the counseling wall send no broadcast. For other
                                // walls, receivers get the UPLOAD_COMPLETE state and the post as
                                // JSON.
                                if (!Privacy.PostWall.COUNSELING.get().equalsIgnoreCase(postParams.getPostWall())) {
                                    Intent intent = new Intent("com.classtong.observe.ment_upload_receiver");
                                    intent.putExtra("state", UploadObservable.State.UPLOAD_COMPLETE);
                                    intent.putExtra("post", new Gson().toJson(ment));
                                    mActivity.sendBroadcast(intent);
                                }

                                mView.hideLoadingScreen();
                                mView.completeUpload();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onUploadError(throwable);
                            }

                            public void onUploadError(Throwable throwable) {
                                if(throwable instanceof RequestError) {
                                    RequestError error = (RequestError) throwable;
                                    switch (error.getCode()) {
                                        case RE_LOGIN:
                                            mView.relogin();
                                            break;
                                        case RETRY:
                                        case CANCEL:
                                            break;
                                        default:
                                            mView.showError(error.getMessage());
                                            break;
                                    }
                                }
                                else {
                                    mView.showError("local_error");
                                }
                                mView.hideLoadingScreen();
                            }
                        })
        );
    }

    /**
     * Stores the kind before handing it to the view, so the choice survives the round trip through
     * the permission check.
     */
    protected void checkPermission(WriteView.Attachment attachment) {
        this.mAttachment = attachment;
        mView.checkPermission(mAttachment);
    }
}
