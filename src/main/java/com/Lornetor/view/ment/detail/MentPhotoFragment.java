/*
 * Photo variant of the detail screen. Comments are tagged with the PHOTO parent type, the header
 * is built and redrawn with the PHOTO_MENT op, and sharing opens the share screen in photo mode.
 * Light-up taps go to a MentPhotoPresenter, which loads the ment during loadViews. Analytics here
 * only save the screen name and send no page start event.
 */
package com.Lornetor.view.ment.detail;

import com.Lornetor.R;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.model.Comment;
import com.Lornetor.model.File;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Photo;
import com.Lornetor.model.Sticker;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.model_list.Photos;
import com.Lornetor.params.CommentParams;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.utils.ImageUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.ment.detail.header.MentHeader;
import com.Lornetor.view.ment.detail.header.MentHeader_;
import com.Lornetor.view.ment.photo.OnlyPhotoActivity_;
import com.Lornetor.view.ment.share.ShareActivity_;
import com.Lornetor.view.users.UsersActivity;
import com.Lornetor.view.users.UsersActivity_;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * Photo Ment Fragment
 */
@EFragment(R.layout.fragment_ment_detail)
public class MentPhotoFragment extends DefaultMentFragment {
    @Bean MentPhotoPresenter presenter;

    private String screenName = "";

    @Override
    public void loadViews() {
        presenter.setView(this);
        presenter.setModel(ment);
        // The presenter gets its view, model and keyboard flag before super.loadViews, in the same
        // order as MentFragment.
        presenter.init(initShowKeyboard);

        super.loadViews();
    }

    @Override
    public DefaultMentPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected CommentParams getCommentParams(String writeComment, String attachPhotoId, Photo attachPhoto, File attachFile, Sticker sticker) {
        CommentParams commentParams = new CommentParams();
        commentParams.setParentType(MentActivity.Type.PHOTO.get());
        commentParams.setParentId(presenter.getMent().getId());
        commentParams.setMessage(writeComment);
        commentParams.setMessageText(attachPhotoId);
        commentParams.setPhoto(attachPhoto);
        commentParams.setFile(attachFile);
        commentParams.setSticker(sticker);
        return commentParams;
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
    }

    @Override
    public MentHeader setHeaderView() {
        // Builds a new header with this fragment as its listener and binds the ment argument at
        // position 0. Later updates go through drawHeader.
        mHeaderView = MentHeader_.build(getActivity());
        mHeaderView.setListener(this);
        mHeaderView.bind(0, ment, MentHeader.Op.PHOTO_MENT);
        return mHeaderView;
    }

    @Override
    public void onClickedShare(Ment ment) {
        // isPhotoShare(true) tells the share screen that a photo ment is being shared.
        ShareActivity_.intent(this).ment(ment).isPhotoShare(true).start();
    }

    @Override
    public void drawHeader(Ment ment) {
        mHeaderView.bind(0, ment, MentHeader.Op.PHOTO_MENT);
    }

    @Override
    public void onClickedCommentAttachedImage(String postId, Photos photos) {
        ImageUtils.clearPhotoRealms(postId);
        ImageUtils.savePhotoRealms(postId, PhotoMents.convert(photos));

        OnlyPhotoActivity_.intent(this).id(postId).position(0).start();
    }

    @Override
    public void onMoveToUsers(UsersActivity.Op op, ClientOp clientOp, String postId) {
        // Nothing opens when Validation.isNotEmpty rejects postId.
        if (Validation.isNotEmpty(postId)) {
            UsersActivity_.intent(this).type(op).targetType(clientOp).id(postId).start();
        }
    }

    @Override
    public <T> void onClickedLightUp(T model, ClientOp target, String id) {
        // The presenter only ever receives TARGET_COMMENT or TARGET_PHOTO, so any other target,
        // TARGET_POST included, is sent as TARGET_PHOTO. The header check below still tests the
        // original target, so a TARGET_POST tap both lights the photo and redraws the header.
        presenter.lightUp(model, (target == ClientOp.TARGET_COMMENT) ? target : ClientOp.TARGET_PHOTO, id);
        if (ClientOp.TARGET_POST == target) {
            drawHeader((Ment) model);
        }
        // The category is COMMENT only for comment targets. The action reads isLitup after the
        // presenter call: a Ment now lit logs POST with LIGHT_UP, and a Comment no longer lit logs
        // COMMENT with UNLIT.
        eventTracker.sendEvent((target != ClientOp.TARGET_COMMENT) ? Category.POST.value() : Category.COMMENT.value(),
                                ((target != ClientOp.TARGET_COMMENT) ? ((Ment) model).isLitup() : ((Comment) model).isLitup()) ? Action.LIGHT_UP.value() : Action.UNLIT.value(), "", 1L);
    }
}
