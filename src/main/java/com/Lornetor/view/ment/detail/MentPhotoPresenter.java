/*
 * Presenter for photo ments. It reloads the ment by id, changes privacy optimistically, and
 * chooses between light-up and light-off requests from the model's lit state. Each request's
 * subscription is added to subscriptions. Refresh and privacy failures are handled the same way:
 * RE_LOGIN asks the view to log in again, RETRY and CANCEL stay silent, other request errors show
 * their message, and any other throwable shows "local_error".
 */
package com.Lornetor.view.ment.detail;

import com.Lornetor.model.Comment;
import com.Lornetor.model.Ment;
import com.Lornetor.model.PhotoMent;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

@EBean
public class MentPhotoPresenter extends DefaultMentPresenter {

    @Override
    public void refresh() {
        subscriptions.add(RequestUtils.apply(postService.getPhotoMent(mMent.getId()))
                .subscribe(new Action1<PhotoMent>() {
                    @Override
                    public void call(PhotoMent photoMent) {
                        // The fetched PhotoMent replaces mMent, so later calls such as
                        // changePrivacy and lightUp work on the refreshed copy.
                        mMent = photoMent;
                        if (mMent.haveComments()) {
                            mView.notifyDataAllChanged(mMent.getReplies());
                            mView.completeReplies();

                            if (isUploadComment) {
                                // The flag is reset here, so the scroll to the bottom happens once
                                // per uploaded comment and not on later refreshes.
                                isUploadComment = false;
                                mView.scrollToBottom();
                            }
                        }
                        // The header, input and menu are redrawn even when the ment has no
                        // comments.
                        mView.drawHeader(mMent);
                        mView.drawInput(mMent);
                        mView.invalidateOptionsMenu();
                        mView.stopRefresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (e instanceof RequestError) {
                            RequestError error = (RequestError) e;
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
                        // The refresh stops and replies complete after every failure, so the view
                        // leaves its loading state whatever the error was.
                        mView.stopRefresh();
                        mView.completeReplies();
                    }
                }));
    }

    @Override
    public void changePrivacy(String privacy) {
        // Saved so that a failed request can restore the old privacy value.
        final String current = mMent.getPrivacy();

        // Change new Privacy
        mMent.setPrivacy(privacy);
        // The view shows the new privacy and records a changed result before the server answers.
        mView.drawHeader(mMent);
        mView.setResultPut(mMent);

        subscriptions.add(RequestUtils.apply(postService.changePrivacy(ClientOp.CHANGE_PRIVACY_PHOTO_MENT, mMent.getId(), privacy, mMent.getType() + mMent.getPostWall(), mMent.getOwner().getId(), mMent.getOwner().getType()))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Do Nothing...
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (e instanceof RequestError) {
                            RequestError error = (RequestError) e;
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

                        // On failure the pending result is cancelled and the header reverts. For
                        // example, a change from privacy A to B that the server rejects shows A
                        // again.
                        mView.setResultCancel();

                        mMent.setPrivacy(current);
                        mView.drawHeader(mMent);
                    }
                }));
    }

    @Override
    public <T> void lightUp(T object, ClientOp origin, String matId) {
        setModel(object);
        // setModel(object) runs first, and the mMent it leaves is reported as the result before
        // any request is made.
        mView.setResultPut(mMent);

        // Example: origin TARGET_PHOTO with a lit Ment calls doLitUp, and TARGET_COMMENT with an
        // unlit Comment calls doLitOff. Any other origin also ends in doLitOff.
        if ((origin == ClientOp.TARGET_PHOTO && ((Ment) object).isLitup()) || (origin == ClientOp.TARGET_COMMENT && ((Comment) object).isLitup())) {
            doLitUp(object, origin, matId);
        } else {
            doLitOff(object, origin, matId);
        }
    }
}
