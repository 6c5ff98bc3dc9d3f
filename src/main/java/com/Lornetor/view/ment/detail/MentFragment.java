/*
 * Runs the detail screen for a regular post. The fragment's ment argument becomes the presenter's
 * starting model, and later work reads the presenter's copy: comment parameters, the announce and
 * bookmark menu items. Menu choices turn into presenter calls and tracker events, and page
 * analytics are sent again on every resume.
 */
package com.Lornetor.view.ment.detail;

import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;

import com.Lornetor.R;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.model.File;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Photo;
import com.Lornetor.model.Sticker;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.model_list.Photos;
import com.Lornetor.params.CommentParams;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ImageUtils;
import com.Lornetor.view.ment.detail.header.MentHeader;
import com.Lornetor.view.ment.photo.OnlyPhotoActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.fragment_ment_detail)
public class MentFragment extends DefaultMentFragment {

    @Bean MentPresenter presenter;
    /**
     * True when the screen was opened from the news feed. It decides whether the menu shows the
     * hide item or the announce items.
     */
    @FragmentArg       boolean fromNewsfeed;

    private String screenName = "Post";

    @Override
    public void loadViews() {
        // The presenter gets its view, its model and the keyboard flag before super.loadViews
        // runs, so it is fully set up before the base class's loading work starts.
        presenter.setView(this);
        presenter.setModel(ment);
        presenter.init(initShowKeyboard);

        super.loadViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this call sits in onResume, coming back to this screen from another one records
        // a new "Post" page start, not only the first display.
        sendAnalytics();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public DefaultMentPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected CommentParams getCommentParams(String writeComment, String attachPhotoId,
                                             Photo attachPhoto, File attachFile, Sticker sticker) {
        CommentParams commentParams = new CommentParams();
        commentParams.setParentType(MentActivity.Type.POST.get());
        // The parent id comes from the presenter's ment rather than the ment argument, so the
        // comment attaches to whatever copy the presenter currently holds.
        commentParams.setParentId(presenter.getMent().getId());
        commentParams.setMessage(writeComment);
        commentParams.setMessageText(attachPhotoId);
        commentParams.setPhoto(attachPhoto);
        commentParams.setFile(attachFile);
        commentParams.setSticker(sticker);
        return commentParams;
    }

    @Override
    protected void setOptionMenu(Menu menu) {
        super.setOptionMenu(menu);

        MenuItem hide         = menu.findItem(R.id.action_hide);
        MenuItem doAnnounce   = menu.findItem(R.id.action_do_announce);
        MenuItem cancelAnnounce = menu.findItem(R.id.action_cancel_announce);
        MenuItem favoritePost = menu.findItem(R.id.action_bookmark_post);
        MenuItem removeFavoritePost = menu.findItem(R.id.action_remove_bookmark);

        // Hide reads the ment argument, while the announce and bookmark items ask the
        // presenter's ment.
        hide.setVisible(fromNewsfeed && !ment.isNotice());
        // Example: opened from the news feed, neither announce item shows, whatever the ment
        // allows. Opened elsewhere, the hide item stays hidden and canDoAnnounce and
        // canCancelAnnounce decide. The bookmark pair ignores fromNewsfeed.
        doAnnounce.setVisible(!fromNewsfeed && presenter.getMent().canDoAnnounce());
        cancelAnnounce.setVisible(!fromNewsfeed && presenter.getMent().canCancelAnnounce());
        favoritePost.setVisible(presenter.getMent().canFavorite());
        removeFavoritePost.setVisible(presenter.getMent().canCancelFavorite());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every case breaks instead of returning, so super.onOptionsItemSelected still runs for
        // each item, handled or not. Ids not listed here go straight to it.
        switch (item.getItemId()) {
            case R.id.action_bookmark_post:
                presenter.favorite(ClientOp.FAVORITE_SET);
                eventTracker.sendEvent(Category.POST.value(), Action.BOOKMARK.value(), "", 1L);
                break;

            case R.id.action_remove_bookmark:
                presenter.favorite(ClientOp.FAVORITE_FREE);
                eventTracker.sendEvent(Category.POST.value(), Action.UNBOOKMARK.value(), "", 1L);
                break;

            case R.id.action_hide:
                // Hiding needs a confirmation. Only the positive button reaches presenter.hide,
                // and cancel closes the dialog without doing anything.
                showHideDialog();
                break;

            case R.id.action_do_announce:
                presenter.announce(ClientOp.ANNOUNCE_DO);
                break;

            case R.id.action_cancel_announce:
                presenter.announce(ClientOp.ANNOUNCE_WITHDARW);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showHideDialog() {
        new MaterialDialog.Builder(getContext())
                .title(R.string.btn_hide_post)
                .content(R.string.modal_newsfeed_hide_post)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.hide();
                    }
                })
                .negativeText(R.string.btn_cancel)
                .show();
    }

    @Override
    public void drawHeader(Ment ment) {
        // The header is rebound at position 0 with the MENT op each time a ment is drawn; the
        // photo fragment uses PHOTO_MENT instead.
        mHeaderView.bind(0, ment, MentHeader.Op.MENT);
    }

    @Override
    public void onClickedCommentAttachedImage(String postId, Photos photos) {
        // Photos stored under postId are cleared before the comment's photos are saved, so the
        // viewer opened at position 0 shows only this set.
        ImageUtils.clearPhotoRealms(postId);
        ImageUtils.savePhotoRealms(postId, PhotoMents.convert(photos));

        OnlyPhotoActivity_.intent(this).id(postId).position(0).start();
    }
}
