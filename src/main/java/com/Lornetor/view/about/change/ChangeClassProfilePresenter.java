/*
 * Uploads the selected photo for a class, then saves the returned file name as the class's
 * profile_image setting, in two chained requests. setView and setClass must be called before
 * uploadProfile, because both requests read the id of mClass and report to mView. Both requests go
 * into one CompositeSubscription so that clear cancels them together. Errors are sorted the same
 * way in each step: relogin, silent for RETRY and CANCEL, a message otherwise.
 */
package com.Lornetor.view.about.change;

import android.content.Context;

import com.Lornetor.model.Clazz;
import com.Lornetor.model.Photo;
import com.Lornetor.model.TempImage;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.request_client.service.PhotoService;
import com.Lornetor.utils.RequestUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.ContentLoadView;

@EBean
public class ChangeClassProfilePresenter {
    @RootContext
    Context context;

    @Bean
    ClassService classService;
    @Bean
    PhotoService photoService;

    private ContentLoadView mView;
    /**
     * After clear unsubscribes this container, RxJava unsubscribes anything added later at once.
     * An instance therefore cannot be reused until a new container is created, as rebind in the
     * subclass does.
     */
    private CompositeSubscription subscriptions;

    private Clazz mClass;

    @AfterInject
    void initSubscriptions() {
        subscriptions = new CompositeSubscription();
    }

    void setView(ContentLoadView view) {
        mView = view;
    }

    void setClass(Clazz clazz) {
        mClass = clazz;
    }

    void clear() {
        subscriptions.unsubscribe();
    }

    public void uploadProfile(Photo photo) {
        // Loading stays visible across both requests; it is hidden only on an error in either step
        // or after the profile change succeeds.
        mView.showLoading();

        // Wrapped so the upload service gets no strong reference to the context.
        WeakReference weakContext = new WeakReference(context);
        subscriptions.add(RequestUtils
                .apply(photoService.uploadProfile(mClass.getId(), photo.getUrl(), weakContext))
                .subscribe(new Action1<TempImage>() {
                    @Override
                    public void call(TempImage data) {
                        onUploadSuccess(data);
                    }

                    public void onUploadSuccess(TempImage model) {
                        // Success of the upload starts the second request: the file name in the
                        // returned TempImage is the value that updateClassSetting stores.
                        changeProfile(model.getFileName());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onUploadError(throwable);
                    }

                    public void onUploadError(Throwable error) {
                        mView.hideLoading();

                        if (error instanceof RequestError) {
                            RequestError e = (RequestError) error;
                            // RE_LOGIN calls relogin, RETRY and CANCEL end without a message, and
                            // any other code shows the error's message.
                            switch (e.getCode()) {
                                case RE_LOGIN: {
                                    mView.relogin();
                                    break;
                                }
                                case RETRY:
                                case CANCEL: {
                                    break;
                                }
                                default: {
                                    mView.showError(e.getMessage());
                                }
                            }
                        } else {
                            // Failures that are not a RequestError show the fixed local_error
                            // text.
                            mView.showError("local_error");
                        }
                    }
                }));
    }

    private void changeProfile(String fileName) {
        HashMap<String, String> params = new HashMap<>();
        // The map holds one entry, profile_image, set to the file name returned by the upload.
        params.put("profile_image", fileName);

        subscriptions.add(RequestUtils
                .apply(classService.updateClassSetting(mClass.getId(), params))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void data) {
                        onChangeSuccess(data);
                    }

                    public void onChangeSuccess(Void model) {
                        // The result is set before finish so that it is delivered when this screen
                        // closes.
                        mView.setResultRefresh();
                        mView.finish();
                        mView.hideLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onChangeError(throwable);
                    }

                    public void onChangeError(Throwable error) {
                        mView.hideLoading();

                        if (error instanceof RequestError) {
                            RequestError e = (RequestError) error;
                            switch (e.getCode()) {
                                case RE_LOGIN: {
                                    mView.relogin();
                                    break;
                                }
                                case RETRY:
                                case CANCEL: {
                                    break;
                                }
                                default: {
                                    mView.showError(e.getMessage());
                                }
                            }
                        } else {
                            mView.showError("local_error");
                        }
                    }
                }));
    }
}
