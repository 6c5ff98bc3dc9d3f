/*
 * Composes a post that adds photos to one of the user's photo albums. It reuses the user write
 * screen in photo mode, seeds the presenter with the photos string from its arguments, and builds
 * parameters aimed at an album instead of the home wall. Done always goes through a photo upload
 * service intent on the global queue and then closes the activity, with no direct-upload branch.
 */
package com.Lornetor.view.ment.write.user;

import android.content.Intent;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Privacy;
import com.Lornetor.model.Target;
import com.Lornetor.model.User;
import com.Lornetor.params.PostParams;
import com.Lornetor.service.queue.GlobalQueue;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.search.media.folder.LocalFoldersActivity_;

import java.util.HashMap;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.fragment_write_user_ment)
public class UserPhotoWriteFragment extends UserWriteFragment {

    /**
     * photos is handed unchanged to presenter.attachPhotos; albumId becomes the "album" entry of
     * the post parameters.
     */
    @FragmentArg String photos;
    @FragmentArg String albumId;

    @Override
    public void loadViews() {
        super.loadViews();
        mContent.setActions(FixedWriteActivity.ShowType.USER_PHOTO);
        mFooter.bind(FixedWriteActivity.ShowType.USER_PHOTO, null);
        presenter.attachPhotos(photos);
    }

    @Override
    public void sendAnalytics() {
        // Assigned before sending so this screen is reported under its own name rather than the
        // base one.
        screenName = "Home Upload photo";
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    protected void init() {
        presenter.loadPrivacy();
    }

    @Override
    public PostParams getWriteParams() {
        PostParams params = new PostParams();
        HashMap<String, Object> datas = new HashMap<>();
        datas.putAll(mContent.toParams());
        datas.putAll(mContent.toHeaderParams());
        datas.put("owner", Target.convert(user));
        datas.put("postwall", "photo_album");
        datas.put("album", albumId);

        params.setTargetType("album");
        params.setParams(datas);
        return params;
    }

    @Override
    protected void moveToPhoto() {
        LocalFoldersActivity_.intent(this)
                .isMultiple(true)
                .availableSize(getPresenter().getAvailablePhotoSize())
                .showType(FixedWriteActivity.ShowType.USER_PHOTO)
                .startForResult(Constants.REQUEST_CODE);
    }

    @Override
    protected void onClickDone(View view) {
        if (isValidateContent(mContent)) {
            PostParams params = getWriteParams();
            // Every valid post is queued as a photo upload, even when no photos are attached.
            if (params.isValid()) {
                view.setEnabled(false);

                Intent service = new Intent("com.classtong.service.photo_upload_service");
                service.putExtra("params", params.toJson());
                // A completion toast is requested only when the presenter reports the post as
                // shared.
                service.putExtra("need_complete_toast", presenter.isShare());
                service.putExtra("photos", presenter.toPhotoParams());
                service.setPackage("com.classtong");
                globalQueue.addQueue(service, GlobalQueue.SERVICE_TYPE.PHOTO);
                getActivity().finish();

                sendWritePostEvent(params);
            } else {
                showError(getString(R.string.toast_page_loading_error));
            }
        }
    }

    @Override
    public void confirmContent() {
        confirmContent(mContent);
    }

    @Override
    public void showPrivacy(User user) {
        // Privacy is shown for the photo-album wall instead of the home wall.
        mContent.showPrivacy(user, Privacy.PostWall.PHOTO_ALBUM);
    }
}
