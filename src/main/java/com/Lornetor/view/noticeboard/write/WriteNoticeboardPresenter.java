/*
 * Holds the state behind a noticeboard compose screen: the selected files (capped at ten by
 * LIMIT), the noticeboard whose owner decides the privacy options, and one CompositeSubscription
 * for every request. loadPrivacy asks for the owner class's privacy, and on an invalid answer it
 * calls applyTokenAgain once. That sets the retry flag and calls loadPrivacy again, so a second
 * invalid answer shows an error instead of looping. uploadNoticeboard sends the params and, on
 * success, broadcasts a finished-upload intent carrying the saved noticeboard. setView and
 * setModel must come first, since the callbacks use mView and loadPrivacy reads mNoticeboard
 * without null checks.
 */
package com.Lornetor.view.noticeboard.write;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.model.Clazz;
import com.Lornetor.model.File;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model_list.Files;
import com.Lornetor.params.NoticeboardParams;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.oauth.OauthService;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.request_client.service.NoticeboardService;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.model.PrivacyUtils;
import com.google.gson.Gson;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.FileUploadView;

/**
 * The generated WriteNoticeboardPresenter_ fills the context and the three services, then calls
 * initialize.
 */
@EBean
public class WriteNoticeboardPresenter {

    @RootContext
    Context context;

    @Bean
    NoticeboardService noticeboardService;

    @Bean
    OauthService oauthService;

    @Bean
    ClassService classService;

    /**
     * Receives every UI callback from the file methods and all request handlers; null until
     * setView is called.
     */
    private FileUploadView mView;
    private Noticeboard mNoticeboard;
    private CompositeSubscription subscriptions;
    private Files mSelectedFiles;
    /**
     * Set to true only in handleTokenApplied, just before loadPrivacy runs again; loadPrivacy
     * copies it and clears it, so it covers exactly one attempt.
     */
    private boolean mPrivacyRetried;

    /**
     * Maximum number of files; with 3 selected, getRemainingFileCount returns 10 - 3 = 7.
     */
    private final int LIMIT = 10;

    /**
     * Runs once the injected fields are set; the file list and subscription set must exist before
     * any other method here is called.
     */
    @AfterInject
    void initialize() {
        mSelectedFiles = new Files();

        subscriptions = new CompositeSubscription();
    }

    /**
     * After this a CompositeSubscription rejects later additions by unsubscribing them at once,
     * which is why the generated rebind runs initialize again to get a fresh set.
     */
    void unsubscribe() {
        subscriptions.unsubscribe();
    }

    public void setView(FileUploadView view) {
        this.mView = view;
    }

    public void setModel(Noticeboard mNoticeboard) {
        this.mNoticeboard = mNoticeboard;
    }

    int getRemainingFileCount() {
        return LIMIT - mSelectedFiles.size();
    }

    /**
     * Appends the parsed files to the current selection rather than replacing it, then hands the
     * whole list to the view so it can redraw every row.
     */
    void addFilesFromJson(String json) {
        Files files = new Gson().fromJson(json, Files.class);

        mSelectedFiles.addAll(files);

        mView.notifyDataAllChanged(mSelectedFiles);
    }

    void removeFile(File file) {
        mSelectedFiles.delete(file);

        mView.notifyDataAllChanged(mSelectedFiles);
    }

    /**
     * Gives an empty string, not the JSON of an empty list, when nothing is selected.
     */
    String getFilesJson() {
        return hasFiles() ? mSelectedFiles.toJson() : "";
    }

    boolean hasFiles() {
        return !mSelectedFiles.isEmpty();
    }

    int getFileCount() {
        return mSelectedFiles.size();
    }

    public void loadPrivacy() {
        // Copied into a final local so the anonymous callbacks see this attempt's value; the field
        // is cleared at once, so any later call starts as a first attempt.
        final boolean retried = mPrivacyRetried;
        mPrivacyRetried = false;
        mView.showPrivacyLoading();

        // Queried by the owner's id; the result is an Object[] whose element 0 is a Clazz carrying
        // privacy and default privacy, and whose element 1 is a Boolean open-class flag.
        subscriptions.add(
            RequestUtils
                .apply(classService.getClassPrivacyForNoticeboard(mNoticeboard.getOwner().getId()))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handlePrivacyResponse((Object[]) o);
                    }

                    public void handlePrivacyResponse(Object[] array) {
                        // A new Clazz is built from the noticeboard owner and takes privacy,
                        // default privacy and the open flag from the response, so the header gets
                        // the owner's own data plus the fetched settings.
                        if(PrivacyUtils.isValid(((Clazz) array[0]).getPrivacy())) {
                            Clazz clazz = Clazz.convert(mNoticeboard.getOwner());
                            clazz.setPrivacy(((Clazz) array[0]).getPrivacy());
                            clazz.setDefaultPrivacy(((Clazz) array[0]).getDefaultPrivacy());
                            clazz.setOpenClass((Boolean) array[1]);

                            mView.stopPrivacyLoading();
                            mView.showPrivacy(clazz);
                        } else if (retried) {
                            mView.stopPrivacyLoading();
                            mView.showError("local_error");
                        } else {
                            // First invalid answer: refresh the token and let handleTokenApplied
                            // run loadPrivacy once more.
                            applyTokenAgain();
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError error = (RequestError) throwable;

                            // RE_LOGIN falls through into CANCEL's break, so it shows only the
                            // relogin prompt; CANCEL and RETRY show nothing; any other code shows
                            // the server's message.
                            switch (error.getCode()) {
                                case RE_LOGIN: {
                                    mView.reloginWithMessage();
                                }

                                case CANCEL: {
                                    break;
                                }

                                case RETRY: {
                                    break;
                                }

                                default: {
                                    mView.showError(error.getMessage());
                                }
                            }
                        } else {
                            mView.showError("local_error");
                        }

                        // Reached on every error path, so the privacy spinner always stops after a
                        // failure.
                        mView.stopPrivacyLoading();
                    }
                })
        );
    }

    /**
     * Refreshes the OAuth token; on success it marks the next loadPrivacy as a retry, and on
     * failure it stops the privacy spinner.
     */
    private void applyTokenAgain() {
        subscriptions.add(
            RequestUtils
                .apply(oauthService.applyTokenAgain())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleTokenApplied((Void) o);
                    }

                    public void handleTokenApplied(Void empty) {
                        // Set before loadPrivacy so that its copy sees a retry and will not ask
                        // for another token.
                        mPrivacyRetried = true;
                        loadPrivacy();
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                        // Any request error while refreshing goes straight to relogin with a
                        // message, whatever its code.
                        if (throwable instanceof RequestError) {
                            mView.reloginWithMessage();
                        } else {
                            mView.showError("local_error");
                        }

                        mView.stopPrivacyLoading();
                    }
                })
        );
    }

    /**
     * Shows a blocking loading screen, sends the params, and on success tells other receivers and
     * the view that the upload finished.
     */
    void uploadNoticeboard(NoticeboardParams params) {
        mView.showLoadingScreen();

        subscriptions.add(
            RequestUtils
                .apply(noticeboardService.newUploadNoticeboard(params))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleUploadResponse((Noticeboard) o);
                    }

                    public void handleUploadResponse(Noticeboard noticeboard) {
                        // The extras describe a finished upload: 100 percent, counters at 0,
                        // complete set to true, and the returned noticeboard serialized with Gson
                        // for any receiver registered for this action.
                        Intent intent = new Intent("com.classtong.observe.noticeboard_upload_receiver");
                        intent.putExtra("percent", 100);
                        intent.putExtra("current", 0);
                        intent.putExtra("total", 0);
                        intent.putExtra("complete", true);
                        intent.putExtra("noticeboard", new Gson().toJson(noticeboard));

                        context.sendBroadcast(intent);

                        mView.hideLoadingScreen();

                        mView.completeUpload();
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError error = (RequestError) throwable;

                            // Same fall-through as in loadPrivacy, except that RE_LOGIN calls
                            // relogin without a message.
                            switch (error.getCode()) {
                                case RE_LOGIN: {
                                    mView.relogin();
                                }

                                case CANCEL: {
                                    break;
                                }

                                case RETRY: {
                                    break;
                                }

                                default: {
                                    mView.showError(error.getMessage());
                                }
                            }
                        } else {
                            mView.showError("local_error");
                        }

                        // Hides the loading screen on every failure, including CANCEL and RETRY.
                        mView.hideLoadingScreen();
                    }
                })
        );
    }
}
