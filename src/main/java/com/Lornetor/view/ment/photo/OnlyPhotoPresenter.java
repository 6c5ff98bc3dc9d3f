/*
 * Presenter that loads the photo ments stored locally for one id and reports loading, results and
 * errors to an OnlyPhotoView. setView and setModel must be called before init, because init at
 * once shows loading and queries LocalService for that id. Each load is added to the
 * CompositeSubscription created in reset, so unsubscribe cancels pending work. The loaded
 * PhotoMents are kept for download, which saves the first photo of the ment at a given position.
 */
package com.Lornetor.view.ment.photo;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.Lornetor.model.PhotoMent;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.LocalService;
import com.Lornetor.utils.FileUtils;
import com.Lornetor.utils.ImageUtils;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.ViewUtils;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class OnlyPhotoPresenter {

    private OnlyPhotoView mView;

    @RootContext
    protected Context context;

    @Bean
    protected LocalService localService;

    protected String id;
    protected PhotoMents mPhotoMents;

    protected CompositeSubscription subscriptions;

    /**
     * Runs after injection. A CompositeSubscription cannot hold new work once it is unsubscribed,
     * so each binding needs a fresh one.
     */
    @AfterInject
    void reset(){
        subscriptions = new CompositeSubscription();
    }

    public void setView(OnlyPhotoView mView) {
        this.mView = mView;
    }

    public void setModel(String id) {
        this.id = id;
    }

    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    public void init() {
        loadPhotoMents();
    }


    private void loadPhotoMents() {
        mView.showLoading();
        // The context is passed as a WeakReference, so the load does not hold the context
        // strongly.
        subscriptions.add(RequestUtils.apply(localService.loadPhotoMentsFromRealm(id, new WeakReference<>(context)))
                .subscribe(new Action1<PhotoMents>() {
                    @Override
                    public void call(PhotoMents ments) {
                        onPhotosLoaded(ments);
                    }

                    public void onPhotosLoaded(PhotoMents ments) {
                        mPhotoMents = ments;
                        mView.showPhotos(mPhotoMents);
                        mView.hideLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadError(throwable);
                    }

                    public void onLoadError(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError requestError = (RequestError) throwable;

                            // RE_LOGIN calls relogin on the view, RETRY and CANCEL stay silent,
                            // and any other code shows the error's message. A failure that is not
                            // a RequestError shows the fixed text local_error.
                            switch (requestError.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;
                                case RETRY:
                                case CANCEL:
                                    break;
                                default:
                                    mView.showError(requestError.getMessage());
                                    break;
                            }
                        } else
                            mView.showError("local_error");

                        // The loading indicator is hidden on every error path, including the
                        // silent ones.
                        mView.hideLoading();
                    }
                }));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    protected void download(int position) {
        // Until a load has succeeded there is nothing to download, so the call is ignored.
        if (mPhotoMents == null)
            return;
        PhotoMent ment = mPhotoMents.get(position);
        // Only the first photo of the ment is saved, from its original URL; the file name is taken
        // from the same URL.
        Uri uri = Uri.parse(ment.getPhotos().get(0).getOriginalUrl());

        ViewUtils.download(context, uri, FileUtils.getFileName(ment.getPhotos().get(0).getOriginalUrl()));
    }

    /**
     * Removes the locally stored photos for id. It is called when the activity finishes.
     */
    public void deletePhotoRealms() {
        ImageUtils.clearPhotoRealms(id);
    }
}
