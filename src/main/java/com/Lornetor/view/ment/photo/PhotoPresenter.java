/*
 * Presenter behind the photo viewer. It holds the list of photo and video items, loads that list
 * from local storage or from JSON, and fetches full details for the page in view. It also pulls
 * further pages from the album service and handles lit-up toggling, deletion, video download and
 * GIF playback. Every call is an Rx subscription added to the shared subscriptions set, and its
 * outcome is pushed to mView, or to mSingleView for screen-show and GIF start. Either init or the
 * JSON constructor must fill the list first, because the position-based methods index into it
 * directly.
 */
package com.Lornetor.view.ment.photo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.Lornetor.R;
import com.Lornetor.model.Gif;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Paging;
import com.Lornetor.model.PhotoMent;
import com.Lornetor.model.Video;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.request_client.service.AlbumService;
import com.Lornetor.request_client.service.AlbumService_;
import com.Lornetor.request_client.service.LocalService_;
import com.Lornetor.request_client.service.PhotoService;
import com.Lornetor.request_client.service.PhotoService_;
import com.Lornetor.request_client.service.PostService;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.cache.GifCache;
import com.Lornetor.view.search.media.single.ISinglePhotoView;
import com.Lornetor.view.search.media.single.SinglePhotoPresenter;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

@EBean
public class PhotoPresenter
    extends OnlyPhotoPresenter implements SinglePhotoPresenter {

    /**
     * Injected on the no-argument path; the JSON constructor fills these by hand.
     */
    @Bean PhotoService photoService;
    @Bean PostService postService;
    @Bean AlbumService albumService;

    private PhotoView mView;
    private ISinglePhotoView mSingleView;
    /**
     * Holds the next-page token; reset replaces it, and setPaging attaches it to each newly set
     * list.
     */
    private Paging paging;
    /**
     * Items gathered through addDeletedPhoto, which the caller reads back through
     * getDeletedPhotos.
     */
    private PhotoMents mDeletePhotoMents;
    /**
     * Stops getNextPhotoMents from starting a second page request; it is set when a request starts
     * and cleared on both success and failure.
     */
    private boolean loadNext;

    public PhotoPresenter() {
    }

    /**
     * The fragment pager: the photos come as PhotoMents JSON instead of from the local store.
     */
    public PhotoPresenter(Context context, ISinglePhotoView view, String json) {
        // Services are looked up here because this path builds the presenter directly instead of
        // through injection.
        this.context = context;
        localService = LocalService_.getInstance_(context);
        postService = PostService_.getInstance_(context);
        albumService = AlbumService_.getInstance_(context);
        photoService = PhotoService_.getInstance_(context);
        // reset has to run before the JSON items are added, since it replaces mPhotoMents with a
        // new empty list.
        reset();

        // The same view object is stored in both mView, through setView, and mSingleView.
        setView(view);
        mSingleView = view;
        // The JSON must describe a PhotoMents list; its items are appended to the empty list
        // created by reset.
        mPhotoMents.addAll(new Gson().fromJson(json, PhotoMents.class));
        mPhotoMents.setPaging(paging);
    }

    @Override
    void reset() {
        // The parent reset runs first, then the paging, item list and deleted list are replaced
        // with new empty instances.
        super.reset();
        paging = new Paging();
        mPhotoMents = new PhotoMents();
        mDeletePhotoMents = new PhotoMents();
    }

    public void setView(PhotoView view) {
        super.setView(view);
        mView = view;
    }

    /**
     * The token is written into the shared paging object, which loadPhotoMents later attaches to
     * the loaded list, so call this before init.
     */
    public void setModel(String targetId, String nextPaging) {
        id = targetId;
        paging.setNext(nextPaging);
    }

    // is
    boolean isPhotoListEmpty() {
        // Also true when no list has been set.
        return mPhotoMents == null || mPhotoMents.isEmpty();
    }

    // getter
    PhotoMent getMentAt(int position) {
        return mPhotoMents.get(position);
    }

    boolean isSinglePhoto() {
        return mPhotoMents.size() == 1;
    }

    boolean isVideoAt(int position) {
        return mPhotoMents.get(position).isContainVideo();
    }

    void addDeletedPhoto(PhotoMent photoMent) {
        mDeletePhotoMents.add(photoMent);
    }

    PhotoMents getDeletedPhotos() {
        return mDeletePhotoMents;
    }

    /**
     * position must be a valid index into the list that gets loaded; it chooses which item's
     * details are fetched first.
     */
    public void init(int position) {
        loadPhotoMents(position);
    }

    private void loadPhotoMents(final int position) {
        mView.showLoading();
        // The stored items for id are read locally. On success the result replaces mPhotoMents and
        // receives the shared paging, and the view moves from loading to content. Details of the
        // item at position are then requested. A failure shows local_error and hides loading.
        subscriptions.add(
                RequestUtils.apply(localService.loadPhotoMentsFromRealm(id, new WeakReference<>(context)))
                .subscribe(new Action1<PhotoMents>() {
                    @Override
                    public void call(PhotoMents mPhotoMents) {
                        PhotoPresenter.this.mPhotoMents = mPhotoMents;
                        PhotoPresenter.this.mPhotoMents.setPaging(paging);
                        mView.hideLoading();
                        mView.screenHide();
                        mView.loadContent();
                        mView.showPhotos(PhotoPresenter.this.mPhotoMents);
                        mView.reloadOptionMenu();
                        // Video items are fetched as full posts through getMent, others as photo
                        // details through getPhotoMent; a position outside the loaded list throws
                        // here.
                        if (PhotoPresenter.this.mPhotoMents.get(position).isContainVideo()) {
                            getMent(PhotoPresenter.this.mPhotoMents.get(position));
                        } else
                            getPhotoMent(PhotoPresenter.this.mPhotoMents.get(position));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showError("local_error");
                        mView.hideLoading();
                    }
                })
        );
    }

    /**
     * Called on page change or refresh; content loading is shown before the detail request starts.
     */
    void loadMentAt(int position) {
        mView.loadContent();
        // After the detail request starts, a check may also start the next page request, for
        // example at position 9 of a 10-item list while loadNext is false.
        PhotoMent photoMent = mPhotoMents.get(position);
        if (photoMent.isContainVideo()) {
            getMent(photoMent);
        } else {
            getPhotoMent(photoMent);
        }
        // load the next page when the last photo is shown
        if (position == mPhotoMents.size() - 1 && !loadNext)
            getNextPhotoMents();
    }

    Video getVideoAt(int position) {
        // Assumes the item holds at least one video; only the first is used.
        return mPhotoMents.get(position).getVideos().get(0);
    }

    /**
     * Fetches the full post for a video item, converts it to a PhotoMent, puts it into the list
     * and redraws the view from the whole list.
     */
    private void getMent(final PhotoMent photoMent) {
        subscriptions.add(
                RequestUtils.apply(postService.getMent(photoMent.getId()))
                .subscribe(new Action1<Ment>() {
                    @Override
                    public void call(Ment ment) {
                        onMentLoaded(ment);
                    }

                    public void onMentLoaded(Ment ment) {
                        PhotoMent photoMent = PhotoMent.convert(ment);
                        mPhotoMents.put(photoMent);
                        mView.drawContent(mPhotoMents);
                        mView.loadFinishContent();
                        mView.reloadOptionMenu();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // RE_LOGIN asks the user to log in again, RETRY and CANCEL stay silent,
                        // and other request errors show their message. Any other failure shows
                        // local_error, and in every case the content is marked as failed.
                        if (throwable instanceof RequestError) {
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

                        } else {
                            mView.showError("local_error");
                        }
                        mView.loadErrorContent();
                    }
                })
        );
    }

    /**
     * Same flow and error mapping as getMent, but for plain photos: the response is already a
     * PhotoMent and is put directly.
     */
    private void getPhotoMent(final PhotoMent ment) {
        subscriptions.add(RequestUtils.apply(postService.getPhotoMent(ment.getId()))
                .subscribe(new Action1<PhotoMent>() {
                    @Override
                    public void call(PhotoMent photoMent) {
                        onPhotoMentLoaded(photoMent);
                    }

                    public void onPhotoMentLoaded(PhotoMent photoMent) {
                        mPhotoMents.put(photoMent);
                        mView.drawContent(mPhotoMents);
                        mView.loadFinishContent();
                        mView.reloadOptionMenu();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestError) {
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

                        } else {
                            mView.showError("local_error");
                        }
                        mView.loadErrorContent();
                    }
                })
        );
    }

    /**
     * Optimistic update: the caller's ment already carries the new lit-up state. It is written
     * into the list and reported as the result before the request goes out, and isLitup then
     * selects litUp or litOff.
     */
    public void lightUp (final PhotoMent ment, String feedId) {
        // The item must already be in the list; indexOf finds it by equality.
        mPhotoMents.set(mPhotoMents.indexOf(ment), ment);
        mView.setResultPut(ment);

        // Video items are lit as posts, others as photos.
        ClientOp op = ment.isContainVideo() ? ClientOp.TARGET_POST : ClientOp.TARGET_PHOTO;

        if (ment.isLitup()) {
            litUp(ment, op, feedId);
        } else {
            litOff(ment, op, feedId);
        }
    }

    private void litUp (final PhotoMent ment, ClientOp op, String feedId) {

        // The request identifies the item by feedId plus its owner's id and type; success only
        // redraws, since the list already holds the new state.
        subscriptions.add(RequestUtils.apply(
                postService.litUp(op, feedId, ment.getOwner().getId(), ment.getOwner().getType()))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onLitUp(aVoid);
                    }

                    public void onLitUp(Void aVoid) {
                        mView.drawContent(mPhotoMents);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        if (throwable instanceof RequestError) {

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
                        } else {
                            mView.showError("local_error");
                        }

                        // A failure undoes the optimistic change: for example a count of 5 goes
                        // back to 4 and the flag to false. The activity result is also cancelled
                        // and the view redrawn.
                        int count = ment.getLitupCount();
                        ment.setLitup(false);
                        ment.setLitupCount(count - 1);
                        mPhotoMents.set(mPhotoMents.indexOf(ment), ment);
                        mView.setResultCancel();
                        mView.drawContent(mPhotoMents);
                    }
                })
        );
    }

    private void litOff (final PhotoMent ment, ClientOp op, String feedId) {
        subscriptions.add(RequestUtils.apply(
                postService.litOff(op, feedId, ment.getOwner().getId(), ment.getOwner().getType()))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onLitOff(aVoid);
                    }

                    public void onLitOff(Void aVoid) {
                        mView.drawContent(mPhotoMents);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        if (throwable instanceof RequestError) {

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
                        } else {
                            mView.showError("local_error");
                        }

                        // Reverse of the lit-up rollback: the flag returns to true and the count
                        // rises by one, for example from 4 back to 5.
                        int count = ment.getLitupCount();
                        ment.setLitup(true);
                        ment.setLitupCount(count + 1);
                        mPhotoMents.set(mPhotoMents.indexOf(ment), ment);
                        mView.setResultCancel();
                        mView.drawContent(mPhotoMents);
                    }
                })
        );
    }

    /**
     * Does nothing when the list has no next page, in which case loadNext stays false.
     */
    private void getNextPhotoMents() {
        if (mPhotoMents.hasNext()) {
            loadNext = true;
            subscriptions.add(
                    RequestUtils.apply(albumService.getOwnerGalleryMore(mPhotoMents.next()))
                        .subscribe(new Action1<PhotoMents>() {
                            @Override
                            public void call(PhotoMents ments) {
                                onNextPhotoMentsLoaded(ments);
                            }

                            public void onNextPhotoMentsLoaded(PhotoMents ments) {

                                // The new page's token, or an empty string when it has none,
                                // replaces the old one before its items are appended and the whole
                                // list is shown again.
                                mPhotoMents.getPaging().setNext(ments.hasNext() ? ments.next() : "");
                                mPhotoMents.addAll(ments);
                                mView.showPhotos(mPhotoMents);
                                loadNext = false;
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                                if (throwable instanceof RequestError) {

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
                                } else {
                                    mView.showError("local_error");
                                }
                                // Cleared on failure too, so reaching the last item again can
                                // retry.
                                loadNext = false;
                            }
                        })
            );
        }
    }

    /**
     * The item is reported as deleted before the request; a failure reverts this with
     * setResultCancel. Video items are deleted as posts, others as photos.
     */
    public void delete(int position) {
        PhotoMent photoMent = mPhotoMents.get(position);
        mView.setResultDelete(photoMent);
        if (photoMent.isContainVideo()) {
            deletePost(photoMent, position);
        } else
            deletePhoto(photoMent, position);
    }

    private void deletePhoto(PhotoMent photoMent, final int position) {
        subscriptions.add(RequestUtils.apply(
                photoService.deletePhoto(photoMent.getId(), photoMent.getOwner().getId(), photoMent.getOwner().getType()))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onPhotoDeleted(aVoid);
                    }

                    public void onPhotoDeleted(Void aVoid) {
                        // Removes at the position captured when delete was called. If the list
                        // becomes empty, the broadcast is sent and the screen finishes. Otherwise
                        // the view goes to index 0 when the first item was deleted, or else to the
                        // previous index, for example index 2 after deleting index 3.
                        mPhotoMents.remove(position);
                        if (mPhotoMents.isEmpty()) {
                            updateMentGlobally();
                            mView.finish();
                        } else {
                            if (position == 0) {
                                mView.remove(mPhotoMents, position);
                                updateMentGlobally();
                            } else {
                                mView.remove(mPhotoMents, position - 1);
                                updateMentGlobally();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestError) {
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

                        } else {
                            mView.showError("local_error");
                        }

                        mView.setResultCancel();
                    }
                })
        );
    }

    private void deletePost(PhotoMent photoMent, final int position) {
        subscriptions.add(RequestUtils.apply(
                postService.deleteMent(photoMent.getId(), photoMent.getOwner().getId(), photoMent.getOwner().getType()))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onPostDeleted(aVoid);
                    }

                    // Same removal and navigation rules as onPhotoDeleted.
                    public void onPostDeleted(Void aVoid) {
                        mPhotoMents.remove(position);
                        if (mPhotoMents.isEmpty()) {
                            updateMentGlobally();
                            mView.finish();
                        } else
                        {
                            if (position == 0) {
                                mView.remove(mPhotoMents, position);
                                updateMentGlobally();
                            } else {
                                mView.remove(mPhotoMents, position - 1);
                                updateMentGlobally();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestError) {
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

                        } else {
                            mView.showError("local_error");
                        }

                        mView.setResultCancel();
                    }
                }));
    }

    // download
    void downloadVideoAt(int position) {
        // Only the item's first video is downloaded.
        startVideoDownload(mPhotoMents.get(position).getVideos().get(0));
    }

    private void startVideoDownload(Video video) {
        // The video's URL is parsed and passed, with the video's name, to the download helper.
        Uri uri = Uri.parse(video.getUrl());
        ViewUtils.download(context, uri, video.getName());
    }

    private void updateMentGlobally() {
        // Sends a broadcast on this action with percent 0 and complete true after each successful
        // deletion.
        Intent intent = new Intent("com.classtong.observe.ment_upload_receiver");
        intent.putExtra("percent",0);
        intent.putExtra("complete",true);
        context.sendBroadcast(intent);
    }

    public void put(Ment ment) {

        // Plain Ments are converted so the list holds only PhotoMents, while the original ment is
        // what gets reported as the result.
        PhotoMent photoMent = ment instanceof PhotoMent ? (PhotoMent) ment : PhotoMent.convert(ment);

        mPhotoMents.put(photoMent);
        mView.setResultPut(ment);
        mView.drawContent(mPhotoMents);
    }

    /**************************************************
     * SinglePhotoPresenter (the fragment pager)
     **************************************************/
    @Override
    public void refresh(int position) {
        // Shows the list again before fetching details for position.
        mView.showPhotos(mPhotoMents);
        loadMentAt(position);
    }

    @Override
    public void moved(int position) {
        loadMentAt(position);
    }

    @Override
    public void onScreen(boolean show) {
        // Showing goes through the single view and hiding through the main view.
        if (show)
            mSingleView.screenShow();
        else
            mView.screenHide();
    }

    @Override
    public boolean isGif(int position) {
        // Unlike the adapter's isGif, there is no bounds check, so position must be valid.
        return mPhotoMents.get(position).isGif();
    }

    @Override
    public void checkAndPlayGif(final int position, int delay) {
        // Non-GIF items return at once; GIFs play after delay milliseconds on a Handler bound to
        // the calling thread's looper.
        if (!isGif(position))
            return;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playGif(position);
            }
        }, delay);
    }

    /**
     * The GIF cache downloads the file once; the page plays it from there.
     */
    private void playGif(final int position) {
        // Only the item's first photo is converted and played.
        Gif gif = Gif.convert(mPhotoMents.get(position).getPhotos().get(0));
        // play hands the cached file name to the single view for this position, each failure or
        // warning callback shows its matching alert text, and showLoading does nothing.
        GifCache.sharedManager().init(context, gif, new GifCache.Handler() {
            @Override
            public void showLoading() {
            }

            @Override
            public void play(String fileName) {
                mSingleView.startGif(position, fileName);
            }

            @Override
            public void showError() {
                mView.showError(context.getString(R.string.alert_server_connection_error));
            }

            @Override
            public void showNoCapacity() {
                mView.showError(context.getString(R.string.alert_device_not_enough_memory));
            }

            @Override
            public void showWarningNotConnectWifi() {
                mView.showError(context.getString(R.string.alert_charges_my_incur));
            }

            @Override
            public void showWarningNotConnectNetwork() {
                mView.showError(context.getString(R.string.alert_device_internet_connection_problem));
            }
        }).start();
    }
}
