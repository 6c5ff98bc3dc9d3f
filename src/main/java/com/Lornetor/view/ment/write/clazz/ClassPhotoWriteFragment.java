/*
 * Writes a post to a class photo album. loadViews attaches the photos in photosJson. A privacy
 * request runs only for a class that is not open. The params target the album through postwall
 * photo_album and albumId. onClickDone queues a photo upload intent and closes the screen.
 */
package com.Lornetor.view.ment.write.clazz;

import android.content.Intent;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Privacy;
import com.Lornetor.model.Target;
import com.Lornetor.params.PostParams;
import com.Lornetor.service.queue.GlobalQueue;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.search.media.folder.LocalFoldersActivity_;

import java.util.HashMap;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.fragment_write_class_ment)
public class ClassPhotoWriteFragment extends ClassWriteFragment {
    @FragmentArg String photosJson;
    @FragmentArg String albumId;

    @Override
    public void loadViews() {
        super.loadViews();
        mFooter.bind(FixedWriteActivity.ShowType.CLASS_PHOTO, null);
        mContent.setActions(FixedWriteActivity.ShowType.CLASS_PHOTO);
        // photosJson is parsed by attachPhotos, which appends it without the 10-photo cap.
        presenter.attachPhotos(photosJson);
    }

    @Override
    public void sendAnalytics() {
        screenName = "Class Upload photo";
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    protected void init() {
        // An open class makes no privacy request, and the privacy loading indicator is just
        // stopped.
        if(!clazz.isOpenClass()) {
            presenter.loadPrivacy();
        }
        else {
            stopPrivacyLoading();
        }
    }

    @Override
    public void showPrivacy(Clazz clazz) {
        mContent.showPrivacy(clazz, Privacy.PostWall.PHOTO_ALBUM);
    }

    @Override
    public PostParams getWriteParams() {
        PostParams postParams = new PostParams();

        // Keys are applied in order, so owner, postwall and album override any keys of the same
        // name from the content maps.
        HashMap<String, Object> params = new HashMap<>();
        params.putAll(mContent.toParams());
        params.putAll(mContent.toHeaderParams());
        params.put("owner", Target.convert(clazz));
        params.put("postwall", "photo_album");
        params.put("album", albumId);

        postParams.setTargetType("album");
        postParams.setParams(params);
        return postParams;
    }

    @Override
    protected void moveToPhoto() {
        // Passes the remaining capacity to the picker, so 4 attached photos allow 6 more.
        LocalFoldersActivity_
            .intent(this)
            .isMultiple(true)
            .availableSize(getPresenter().getAvailablePhotoSize())
            .showType(FixedWriteActivity.ShowType.CLASS_PHOTO)
            .startForResult(Constants.REQUEST_CODE);
    }

    @Override
    protected void onClickDone(View view) {
        if (isValidateContent(mContent)) {
            PostParams postParams = getWriteParams();
            // Photo posts always go through the queued photo service, with no direct upload path.
            if(postParams.isValid()) {
                view.setEnabled(false);

                Intent intent;
                intent = new Intent("com.classtong.service.photo_upload_service");
                intent.putExtra("params", postParams.toJson());
                // The completion toast is requested only when the presenter holds a link with a
                // type.
                intent.putExtra("need_complete_toast", presenter.isShare());
                intent.putExtra("photos", presenter.toPhotoParams());
                intent.setPackage("com.classtong");
                globalQueue.addQueue(intent, GlobalQueue.SERVICE_TYPE.PHOTO);

                getActivity().finish();

                sendWritePostEvent(postParams);
            }
            else {
                showError(getString(R.string.toast_page_loading_error));
            }
        }
    }
}
