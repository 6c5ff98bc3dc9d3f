/*
 * Drives the class invitation screen. Once the view and the Clazz are set, init fills the grid
 * from resource arrays and shows the code area only to admins or co-admins. For those users it
 * either shows a cached Code again or fetches one. An expired fetched code is renewed at once, and
 * renewals and invitation link requests also go through ClasscodeService. Every request
 * subscription is kept in one CompositeSubscription so clearSubscriptions can cancel them
 * together. Failures lead to re-login, silence on retry or cancel, or an error message; code
 * requests also fall back to the dash placeholder.
 */
package com.Lornetor.view.clazz.invitation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Code;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClasscodeService;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class ClassInvitationPresenter {
    @RootContext
    Context context;

    @Bean
    ClasscodeService classcodeService;

    private ClassInvitationView mView;
    private Clazz mClass;
    /**
     * Last code received. Both load and renew set it, and init reuses it instead of sending
     * another request.
     */
    private Code mCode;

    private List<Drawable> invitationIcons;
    private List<String> invitationTitles;

    /**
     * Holds every request subscription; it is created in loadBean and unsubscribed in
     * clearSubscriptions.
     */
    private CompositeSubscription subscriptions;

    @AfterInject
    public void loadBean() {
        // Both lists start empty here, and initInvitationItems appends to them on each init call.
        invitationIcons = new ArrayList<>();
        invitationTitles = new ArrayList<>();

        subscriptions = new CompositeSubscription();
    }

    public void setView(ClassInvitationView view) {
        mView = view;
    }

    public void setModel(Clazz model) {
        mClass = model;
    }

    void clearSubscriptions() {
        subscriptions.unsubscribe();
    }

    public void init() {
        initInvitationItems();
        mView.showInvitationGridAdapter(invitationIcons, invitationTitles);
        // Non-admins see no code area and trigger no code request.
        mView.showViews(mClass.isAdmin() || mClass.isCoAdmin());

        // A cached code is shown without checking its expiry and without contacting the server.
        if (mCode != null) {
            mView.showClassCode(mCode);

        } else {
            if (mClass.isAdmin() || mClass.isCoAdmin()) {
                loadClassCode();
            }
        }
    }

    private void initInvitationItems() {
        // The grid receives the icons and the titles as two separate lists built from these
        // arrays.
        Drawable[] icons = ViewUtils.getIcons(context, R.array.invite_icons);
        String[] titles = context.getResources().getStringArray(R.array.invite_title);

        invitationIcons.addAll(new ArrayList<>(Arrays.asList(icons)));
        invitationTitles.addAll(new ArrayList<>(Arrays.asList(titles)));
    }

    void selectInvitationItem(String title) {
        // A case-insensitive match with the share-link button text copies the link; any other
        // title opens the invite-friends screen.
        if (context.getString(R.string.btn_share_invitation_link).equalsIgnoreCase(title)) {
            copyUrl();
        } else {
            mView.moveToInviteFriends();
        }
    }

    private void loadClassCode() {
        // RequestUtils.apply wraps the service call, and the success callback casts the result to
        // Code.
        subscriptions.add(RequestUtils.apply(classcodeService.classCode(mClass.getId()))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        handleClassCode((Code) o);
                    }

                    private void handleClassCode(Code classCode) {
                        mCode = classCode;

                        // An expired code triggers renewClassCode, whose result then replaces
                        // mCode and is displayed.
                        if (!mCode.isExpired()) {
                            mView.showClassCode(mCode);

                        } else {
                            renewClassCode();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable error) {
                        if (error instanceof RequestError) {
                            RequestError requestError = (RequestError) error;

                            // RE_LOGIN asks the view to log in again, RETRY and CANCEL show
                            // nothing, and any other code shows the server's message. Errors that
                            // are not RequestErrors show the fixed local_error text.
                            switch (requestError.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;

                                case RETRY:
                                case CANCEL:
                                    break;

                                default:
                                    mView.showError(requestError.getMessage());
                            }

                        } else {
                            mView.showError("local_error");
                        }

                        // Every failure ends with the dash placeholder, which also hides the
                        // loading indicator.
                        mView.showDefaultClassCode();
                    }
                }));
    }

    public void renewClassCode() {
        // Unlike loadClassCode, this shows the returned code without any expiry check.
        subscriptions.add(RequestUtils.apply(classcodeService.renewClassCode(mClass.getId()))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        handleClassCode((Code) o);
                    }

                    private void handleClassCode(Code classCode) {
                        mCode = classCode;

                        mView.showClassCode(mCode);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable error) {
                        if (error instanceof RequestError) {
                            RequestError requestError = (RequestError) error;

                            switch (requestError.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;

                                case RETRY:
                                case CANCEL:
                                    break;

                                default:
                                    mView.showError(requestError.getMessage());
                            }

                        } else {
                            mView.showError("local_error");
                        }

                        // Same fallback as loading: the placeholder replaces whatever code was
                        // displayed.
                        mView.showDefaultClassCode();
                    }
                }));
    }

    private void copyUrl() {
        subscriptions.add(RequestUtils.apply(classcodeService.copyInvitationUrl(mClass.getId()))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        handleInvitationUrl((String) o);
                    }

                    private void handleInvitationUrl(String path) {
                        // The link is the localized invitation message with the class full name,
                        // then a newline, then the domain, a slash-bang and the returned path.
                        // Example: path abc gives <domain>/!abc on the second line.
                        String link = context.getString(R.string.message_class_invite_by_chatting_app_android, mClass.getClassFullName())
                                + "\n" + Constants.Domain.get() + "/!" + path;

                        // The link goes to the clipboard before the view opens the share chooser.
                        ViewUtils.copyToClipboard(context, link);

                        mView.shareLink(link);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // A failure here leaves the code display as it was; there is no placeholder
                    // fallback.
                    private void handleError(Throwable error) {
                        if (error instanceof RequestError) {
                            RequestError requestError = (RequestError) error;

                            switch (requestError.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;

                                case RETRY:
                                case CANCEL:
                                    break;

                                default:
                                    mView.showError(requestError.getMessage());
                            }

                        } else {
                            mView.showError("local_error");
                        }
                    }
                }));
    }
}
