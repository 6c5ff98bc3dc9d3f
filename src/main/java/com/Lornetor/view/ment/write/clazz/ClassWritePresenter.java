/*
 * Presenter for the class post screen, built on WritePresenter's shared services, subscriptions
 * and selected-media lists. It loads the class privacy and file capacity into the model from
 * setModel, re-applying the token once when privacy comes back invalid. It also uploads the post
 * and routes the result by post wall, loads topics, resolves a picked video URI and decides how
 * finishing proceeds. setView and setModel must be called before any load, since the callbacks use
 * mView and mClass. Each request is added to subscriptions so that unsubscribe can cancel it.
 */
package com.Lornetor.view.ment.write.clazz;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Privacy;
import com.Lornetor.model_list.Topics;
import com.Lornetor.observer.UploadObservable;
import com.Lornetor.params.PostParams;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.request_client.service.VideoService;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.model.PrivacyUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.ment.write.WritePresenter;
import com.google.gson.Gson;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;

@EBean
public class ClassWritePresenter extends WritePresenter {
    @RootContext
    Context context;

    @Bean
    ClassService classService;

    @Bean
    VideoService videoService;

    /**
     * Class model being posted to; loadPrivacy copies privacy, default privacy and file capacity
     * onto this same object.
     */
    private Clazz mClass;

    private ClassWriteView mView;
    /**
     * Set only after a successful token re-apply, so that loadPrivacy can tell a first attempt
     * from the retry.
     */
    private boolean mPrivacyRetried;

    public void setView(ClassWriteView view) {
        super.setView(view);
        mView = view;
    }

    public void setModel(Clazz clazz) {
        mClass = clazz;
    }

    public Clazz getClazz() {
        return mClass;
    }

    public long getClassboxSize() {
        // Read from the file capacity that loadPrivacy copies onto mClass, and passed to
        // loadFilePath when a video is resolved.
        return (long) mClass.getFileCapacity().getAvailableSize();
    }

    @Override
    public void loadPrivacy() {
        // The flag is read and cleared up front, so it applies to this request only: the first
        // call sees false, the call made from applyTokenAgain sees true, and any later load starts
        // fresh.
        final boolean retried = mPrivacyRetried;
        mPrivacyRetried = false;
        mView.showPrivacyLoading();

        subscriptions.add(RequestUtils.apply(classService.getClassPrivacyNFileCapacity(mClass.getId()))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object clazz) {
                        onPrivacyLoaded((Clazz) clazz);
                    }

                    public void onPrivacyLoaded(Clazz clazz) {
                        // A valid privacy is copied onto the existing model rather than replacing
                        // it, so the fragment's clazz reference sees the update. An invalid one on
                        // the retry ends in an error; on the first try it triggers one token
                        // re-apply.
                        if (PrivacyUtils.isValid(clazz.getPrivacy())) {
                            mClass.setPrivacy(clazz.getPrivacy());
                            mClass.setDefaultPrivacy(clazz.getDefaultPrivacy());
                            mClass.setFileCapacity(clazz.getFileCapacity());
                            mView.stopPrivacyLoading();
                            mView.showPrivacy(mClass);
                        } else if (retried) {
                            mView.stopPrivacyLoading();
                            mView.showError("local_error");
                        } else {
                            applyTokenAgain();
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object throwable) {
                        onPrivacyLoadFailed((Throwable) throwable);
                    }

                    public void onPrivacyLoadFailed(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError error = (RequestError) throwable;
                            // RETRY and CANCEL show nothing; every failure still stops the loading
                            // indicator below.
                            switch (error.getCode()) {
                                case RE_LOGIN:
                                    mView.reloginWithMessage();
                                    break;
                                case RETRY:
                                case CANCEL:
                                    break;
                                default:
                                    mView.showError(error.getMessage());
                            }
                        } else
                            mView.showError("local_error");

                        mView.stopPrivacyLoading();
                    }
                }));
    }

    /**
     * Re-applies the token, then reloads privacy with the retry flag set. If re-applying fails, a
     * RequestError asks the user to log in again, any other error shows a local error, and loading
     * stops either way.
     */
    private void applyTokenAgain() {
        subscriptions.add(RequestUtils.apply(oauthService.applyTokenAgain()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onTokenApplied((Void) o);
            }

            public void onTokenApplied(Void aVoid) {
                mPrivacyRetried = true;
                loadPrivacy();
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onTokenApplyFailed((Throwable) o);
            }

            public void onTokenApplyFailed(Throwable throwable) {
                if (throwable instanceof RequestError) {
                    mView.reloginWithMessage();
                } else {
                    mView.showError("local_error");
                }

                mView.stopPrivacyLoading();
            }
        }));
    }

    @Override
    public void uploadMent(final PostParams params) {
        mView.showLoadingScreen();

        subscriptions.add(RequestUtils.apply(postService.newUploadMent(params.toSerialize()))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onMentUploaded((Ment) o);
                    }

                    public void onMentUploaded(Ment ment) {
                        // Not a counseling post.
                        if (!Privacy.PostWall.COUNSELING.get().equalsIgnoreCase(params.getPostWall())) {
                            Intent intent = new Intent("com.classtong.observe.ment_upload_receiver");
                            intent.putExtra("state", UploadObservable.State.UPLOAD_COMPLETE);
                            intent.putExtra("post", new Gson().toJson(ment));
                            mActivity.sendBroadcast(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("ment", new Gson().toJson(ment));
                            mView.setResult(intent);
                        }

                        mView.hideLoadingScreen();
                        mView.completeUpload();
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onMentUploadFailed((Throwable) o);
                    }

                    public void onMentUploadFailed(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError error = (RequestError) throwable;
                            // RE_LOGIN only asks for login; RETRY, CANCEL and FORBIDDEN show a
                            // fixed message and end the upload flow; other codes show the error's
                            // own message.
                            switch (error.getCode()) {
                                case RE_LOGIN:
                                    mView.reloginWithMessage();
                                    break;
                                case RETRY:
                                case CANCEL:
                                case FORBIDDEN:
                                    mView.showError(context.getString(R.string._00007));
                                    mView.hideLoadingScreen();
                                    mView.completeUpload();
                                    break;
                                default:
                                    mView.showError(error.getMessage());
                            }
                        } else {
                            mView.showError("local_error");
                        }

                        // Runs for every failure, including those handled above.
                        mView.hideLoadingScreen();
                    }
                }));
    }

    public void loadTopics(String id) {
        subscriptions.add(RequestUtils.apply(topicService.getTopics(id))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object topics) {
                        onTopicsLoaded((Topics) topics);
                    }

                    public void onTopicsLoaded(Topics topics) {
                        mView.showTopics(topics);
                    }

                }, new Action1() {
                    @Override
                    public void call(Object throwable) {
                        onTopicsLoadFailed((Throwable) throwable);
                    }

                    public void onTopicsLoadFailed(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            switch (((RequestError) throwable).getCode()) {
                                case RE_LOGIN:
                                    mView.reloginWithMessage();
                                    break;
                                case RETRY:
                                case CANCEL:
                                    break;
                                default:
                                    mView.showError(((RequestError) throwable).getMessage());
                            }

                        } else
                            mView.showError("local_error");
                    }

                }));
    }

    void attachVideoFromUri(Uri uri) {
        attachPendingVideos();
        // The class's available size is passed along with the URI, and the resolved path is
        // attached as a video.
        subscriptions.add(RequestUtils.apply(videoService.loadFilePath(uri,
                getClassboxSize()))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onVideoPathLoaded((String) o);
                    }

                    public void onVideoPathLoaded(String path) {
                        attachVideos(path);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onVideoLoadFailed((Throwable) o);
                    }

                    public void onVideoLoadFailed(Throwable e) {
                        AppUtils.printStackTrace(e);

                        // A RequestError shows its message, any other runtime exception is
                        // reported as an unsupported file format, and other throwables show
                        // nothing; the video is removed in every case.
                        if (e instanceof RequestError) {
                            RequestError error = (RequestError) e;
                            mView.showError(error.getMessage());
                        } else if (e instanceof RuntimeException) {
                            mView.showError(context.getString(R.string.toast_write_post_attach_incorrect_file_format));
                        }
                        removeVideo();
                    }
                }));
    }

    void openTopicCreation() {
        mView.moveToTopic(mClass);
    }

    /**
     * Only the first selected video is checked: if it has no URL yet, the attaching warning is
     * shown; otherwise a non-Wi-Fi network asks for confirmation and Wi-Fi finishes directly. With
     * no videos, finishing starts at once.
     */
    void validateBeforeDone(View view) {
        if (!mSelectedVideos.isEmpty()) {
            if (!Validation.isNotEmpty(mSelectedVideos.get(0).getUrl())) {
                mView.showAttachingDialog();
            } else {
                if (isNotWifi()) {
                    mView.showWifiDialog(view);
                } else {
                    mView.startDone(view);
                }
            }
        } else {
            mView.startDone(view);
        }
    }

    private boolean isNotWifi() {
        boolean isWifi = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // True when the active network is anything but Wi-Fi. With no active network the null
            // is caught and false is returned, so no confirmation dialog appears.
            isWifi = connectivityManager.getActiveNetworkInfo().getType() != ConnectivityManager.TYPE_WIFI;
        } catch (NullPointerException e) {
            AppUtils.printStackTrace(e);
        }

        return isWifi;
    }
}
