/*
 * Shows the owner's photo gallery for one folder. It fetches pages of PhotoMents from
 * AlbumService, keeps them in mPhotoMents and mirrors them into Realm through ImageUtils. Every
 * redraw goes through getMergedPhotoMents, which puts local previews from PreviewManager ahead of
 * the fetched items, so list positions count previews first. After registerObservers, the upload
 * and preview observables push changes into the view. setView and setFolderAndUser must run before
 * any load, because almost every method reads mView and mFolder.
 */
package com.Lornetor.view.gallery.user;

import android.content.Context;

import com.Lornetor.application.Apps;
import com.Lornetor.manager.PreviewManager;
import com.Lornetor.manager.PreviewManager_;
import com.Lornetor.model.Folder;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Photo;
import com.Lornetor.model.PhotoMent;
import com.Lornetor.model.Preview;
import com.Lornetor.model.Target;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Ments;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.model_list.Photos;
import com.Lornetor.observer.ShowPreviewsObservable;
import com.Lornetor.observer.UploadObservable;
import com.Lornetor.realm.PhotoRealms;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.AlbumService;
import com.Lornetor.utils.ImageUtils;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;

import io.realm.Realm;

import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class UserGalleryPresenter {

    /**
     * The page size is only handed out through getLimit; neither request in this class passes it.
     */
    private final int LIMIT = 10;

    @Bean
    AlbumService albumService;

    /**
     * Activity or Fragment Context
     */
    @RootContext
    Context context;

    private Folder mFolder;

    private User mUser;

    private PhotoMents mPhotoMents;

    /**
     * Holds the previews rebuilt by the latest getMergedPhotoMents call; its size is the number of
     * leading merged positions that are previews, and adjustIndex relies on this.
     */
    private PhotoMents mPreviews;

    private UserGalleryView mView;

    private CompositeSubscription subscriptions;

    private UploadObservable uploadObservable = UploadObservable.getInstance();

    private ShowPreviewsObservable showPreviewsObservable = ShowPreviewsObservable.getInstance();

    private PreviewManager previewManager;

    /**
     * On a cancelled upload, redraws the list. On a completed upload whose post JSON has photos,
     * and whose first photo's album id matches this folder, inserts the post at the top and
     * reports it with putResult; other posts are ignored.
     */
    private Observer uploadObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            if (uploadObservable.isCancelUpload()) {
                showPhotoMents();
            } else if (uploadObservable.isUploadComplete()) {

                if (Validation.isNotEmpty(uploadObservable.getPost())) {
                    Ment ment = new Gson().fromJson(uploadObservable.getPost(), Ment.class);
                    if (ment.getPhotos() != null && !ment.getPhotos().isEmpty() && mFolder.getId().equals(ment.getPhotos().get(0).getAlbumId())) {
                        updateMents(ment);
                        mView.putResult();
                    }

                }

            }
        }
    };

    private Observer showPreviewObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            showPhotoMents();
        }
    };

    /**
     * A fresh CompositeSubscription is created here because an unsubscribed one cancels anything
     * added to it later, so rebind relies on this after unsubscribe.
     */
    @AfterInject
    void initPresenter() {
        mPhotoMents = new PhotoMents();
        mPreviews = new PhotoMents();
        previewManager = PreviewManager_.getInstance_(context);
        subscriptions = new CompositeSubscription();
    }

    void setView(UserGalleryView view) {
        this.mView = view;
    }

    void setFolderAndUser(Folder folder, User user) {
        mFolder = folder;
        mUser = user;
    }

    /**
     * Cancels all pending requests; any request added afterwards is cancelled at once until
     * initPresenter runs again.
     */
    void unsubscribe() {
        subscriptions.unsubscribe();
    }

    /**
     * Returns an empty string when the last response reported no further page.
     */
    String getNextPage() {

        return mPhotoMents.hasNext() ? mPhotoMents.getPaging().getNext() : "";
    }

    int getLimit() {
        return LIMIT;
    }

    void refresh() {
        mView.showLoadingFooter();
        loadFirstPage();
    }

    /**
     * Takes the removed items as JSON. Their indexes are looked up before delete, because indexOf
     * can no longer find them once they are removed; the Realm copy is trimmed by those indexes,
     * then the view gets the merged list.
     */
    void removeMents(String results) {
        PhotoMents removedPhotoMents = new Gson().fromJson(results, PhotoMents.class);

        ImageUtils.removePhotoMents(mFolder.getId(), getIndexes(removedPhotoMents));

        mPhotoMents.delete(removedPhotoMents);

        // 현재 보여지는 데이터를 수정
        mView.notifyDataAllChanged(getMergedPhotoMents());
    }

    private int[] getIndexes(PhotoMents results) {

        int[] removeIndexes = new int[results.size()];

        for (int i = 0; i < removeIndexes.length; i++) {
            removeIndexes[i] = mPhotoMents.indexOf(results.get(i).getId());
        }
        return removeIndexes;
    }

    /**
     * Turns a click position in the merged list into a position in mPhotoMents by skipping the
     * leading previews. With 3 previews, click 5 becomes 2, and click 1 stays 1 because it falls
     * on a preview.
     */
    int adjustIndex(int clickIndex) {
        return mPreviews.size() > 0 && clickIndex >= mPreviews.size() ? clickIndex - mPreviews.size() : clickIndex;
    }

    /**
     * Replaces the list with the first page. On error, RE_LOGIN asks for a new login, RETRY and
     * CANCEL stay silent, other request errors show their message, and any other failure shows
     * local_error.
     */
    void loadFirstPage() {

        subscriptions.add(RequestUtils.apply(albumService.getOwnerGallery(mFolder.getId()))
                .subscribe(new Action1<PhotoMents>() {
                    @Override
                    public void call(PhotoMents photoMents) {
                        onSuccess(photoMents);
                    }

                    // Realm is cleared first so entries from an earlier load can't survive.
                    // Emptiness is tested on the merged list, so previews alone still count as
                    // content, and Realm is re-saved only in that non-empty branch.
                    public void onSuccess(PhotoMents photoMents) {
                        // 최초 호출 시 저장된 데이터를 삭제
                        ImageUtils.clearPhotoRealms(mFolder.getId());

                        mPhotoMents.clear();
                        mPhotoMents.setPaging(photoMents.getPaging());
                        mPhotoMents.addAll(photoMents);

                        PhotoMents mergePhotoMents = getMergedPhotoMents();

                        if (mergePhotoMents.isEmpty()) {
                            mView.stopRefresh();
                            mView.showNoContent();
                        } else {
                            mView.stopRefresh();
                            mView.showEmptyFooter(false);
                            mView.notifyDataAllChanged(mergePhotoMents);
                            ImageUtils.savePhotoRealms(mFolder.getId(), mPhotoMents);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {
                        // 요청 에러 발생 시 Message를 출력한다.
                        if (e instanceof RequestError) {
                            RequestError e_ = (RequestError) e;
                            switch (e_.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;
                                case RETRY:
                                case CANCEL:
                                    break;
                                default:
                                    mView.showError(e_.getMessage());
                                    break;
                            }
                        } else {
                            mView.showError("local_error");
                        }

                        // After any error, the footer switches to its empty state and the refresh
                        // indicator stops.
                        mView.showEmptyFooter(true);
                        mView.stopRefresh();
                    }
                }));
    }

    /**
     * Without a next cursor, sends no request and only shows the end footer.
     */
    void loadMore() {
        if (!mPhotoMents.hasNext()) {
            mView.showEmptyFooter(true);
            return;
        }
        mView.showLoadMore();

        subscriptions.add(RequestUtils.apply(albumService.getOwnerGalleryMore(mPhotoMents.next()))
                .subscribe(new Action1<PhotoMents>() {
                    @Override
                    public void call(PhotoMents photoMents) {
                        onSuccess(photoMents);
                    }

                    public void onSuccess(PhotoMents photoMents) {

                        // mPhotoMents의 Paging정보를 업데이트 한다.
                        mPhotoMents.getPaging().setNext(photoMents.hasNext() ? photoMents.next() : "");

                        if (!photoMents.isEmpty()) {
                            ImageUtils.savePhotoRealms(mFolder.getId(), photoMents);

                            mPhotoMents.addAll(photoMents);
                        }

                        mView.stopRefresh();
                        mView.showEmptyFooter(photoMents.isEmpty());
                        mView.notifyDataAllChanged(getMergedPhotoMents());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {
                        // 요청 에러 발생 시 Message를 출력한다.
                        if (e instanceof RequestError) {
                            RequestError e_ = (RequestError) e;
                            switch (e_.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;
                                case RETRY:
                                case CANCEL:
                                    break;
                                default:
                                    mView.showError(e_.getMessage());
                                    break;
                            }
                        } else {
                            mView.showError("local_error");
                        }

                        mView.showEmptyFooter(true);
                        mView.stopRefresh();
                    }
                }));
    }

    /**
     * Must be paired with unregisterObservers: the observables come from getInstance, so a
     * registered observer keeps this presenter reachable.
     */
    void registerObservers() {
        uploadObservable.addObserver(uploadObserver);
        showPreviewsObservable.addObserver(showPreviewObserver);
    }

    void unregisterObservers() {
        uploadObservable.deleteObserver(uploadObserver);
        showPreviewsObservable.deleteObserver(showPreviewObserver);
    }

    /**
     * getMergedPhotoMents is called twice here, and each call rebuilds mPreviews; an empty merge
     * still notifies the view with the empty list.
     */
    private void showPhotoMents() {

        if (getMergedPhotoMents().isEmpty()) {
            mView.showNoContent();
        } else {
            mView.showEmptyFooter(false);
        }

        mView.notifyDataAllChanged(getMergedPhotoMents());
    }

    /**
     * Each call fetches this folder's photo previews, adds home-wall post previews when the folder
     * is the default one, and flattens them to one item per photo ahead of the fetched items. The
     * result is a new list carrying mPhotoMents' paging.
     */
    PhotoMents getMergedPhotoMents() {

        mPreviews.clear();

        Ments preview = previewManager.getPreviewPhotos(Target.convert(mUser), mFolder.getId());

        // Check default album
        if (mFolder.isDefault()) {
            preview.addAll(previewManager.getPreviewMents(Target.convert(mUser), Preview.PostWall.HOME));
        }

        mPreviews = getPhotoMents(preview);

        PhotoMents result = new PhotoMents();
        result.addAll(mPreviews);
        result.addAll(mPhotoMents);

        result.setPaging(mPhotoMents.getPaging());

        return result;
    }

    private void updateMents(Ment ment) {
        mPhotoMents.addAll(0, PhotoMents.convert(ment));
        showPhotoMents();
    }

    /**
     * Splits each Ment into one PhotoMent per photo, keeping its type and setting the current user
     * as owner; a Ment with 3 photos yields 3 items, and one with null photos yields none.
     */
    private PhotoMents getPhotoMents(Ments ments) {
        PhotoMents photoMents = new PhotoMents();
        for (Ment ment : ments) {
            if (ment.getPhotos() != null) {
                for (Photo photo : ment.getPhotos()) {
                    PhotoMent photoMent = new PhotoMent();
                    Photos photos = new Photos();
                    photos.add(photo);
                    photoMent.setPhotos(photos);
                    photoMent.setType(ment.getType());
                    photoMent.setOwner(Target.convert(mUser));
                    photoMents.add(photoMent);
                }
            }
        }

        return photoMents;
    }

    /**
     * Rewrites this folder's Realm copy only when a stored entry exists and its photo count
     * differs from mPhotoMents. The Realm is closed in finally, so it is released even if the
     * query throws.
     */
    void checkRealms() {
        Realm realm = Realm.getInstance(Apps.RealmConf);

        try {
            PhotoRealms befor = realm.where(PhotoRealms.class).equalTo("id", mFolder.getId()).findFirst();

            if (befor != null) {
                if (mPhotoMents.size() != befor.getPhotos().size()) {
                    ImageUtils.clearPhotoRealms(mFolder.getId());
                    ImageUtils.savePhotoRealms(mFolder.getId(), mPhotoMents);
                }
            }

        } finally {
            realm.close();
        }
    }


    public void deletePhotoRealms() {
        ImageUtils.clearPhotoRealms(mFolder.getId());
    }
}
