/*
 * Class video post editor. It attaches the video given as an argument and loads the class privacy
 * setting unless the class is open. On done it builds PostParams from the content component and
 * queues them, along with the video data, for an upload service. The activity closes as soon as
 * the upload is queued.
 */
package com.Lornetor.view.ment.write.clazz;

import android.content.Intent;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Privacy;
import com.Lornetor.model.Target;
import com.Lornetor.model.Video;
import com.Lornetor.model_list.Videos;
import com.Lornetor.params.PostParams;
import com.Lornetor.service.queue.GlobalQueue;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.search.media.folder.LocalFoldersActivity_;

import java.util.HashMap;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.fragment_write_class_ment)
public class ClassVideoWriteFragment extends ClassWriteFragment {

    /**
     * Read by loadViews, which takes its URL.
     */
    @FragmentArg
    Video video;

    @FragmentArg
    String albumId;

    @Override
    public void loadViews() {
        super.loadViews();
        // The footer is bound with no class for the video layout, unlike the topic editor.
        mFooter.bind(FixedWriteActivity.ShowType.CLASS_VIDEO, null);
        mContent.setActions(FixedWriteActivity.ShowType.CLASS_VIDEO);

        // Dereferences video, so the fragment must be created with a video argument.
        presenter.attachVideos(video.getUrl());
    }

    @Override
    public void sendAnalytics() {
    }

    @Override
    protected void init() {
        // Open classes skip the privacy request and only stop its loading indicator; other classes
        // ask the presenter to load it.
        if(!clazz.isOpenClass()) {
            presenter.loadPrivacy();
        } else {
            stopPrivacyLoading();
        }
    }

    @Override
    public void showPrivacy(Clazz clazz) {
        mContent.showPrivacy(clazz, Privacy.PostWall.CLASSBOX);
    }

    @Override
    public void notifyDataAllChanged(Videos videos) {
        // The videos area is hidden when the list is empty and shown otherwise.
        mContent.setVisibleVideosLayout(!videos.isEmpty());
        mContent.notifyDataAllChanged(videos);
    }

    @Override
    public PostParams getWriteParams() {
        PostParams params = new PostParams();
        HashMap<String, Object> map = new HashMap<>();
        // Only content and header values go into the map; footer and link parameters are not added
        // here.
        map.putAll(mContent.toParams());
        map.putAll(mContent.toHeaderParams());

        map.put("owner", Target.convert(clazz));
        map.put("postwall", "home");

        params.setTargetType(clazz.isCertifiedSchool() ? "certified" : clazz.isOpenClass() ? "openclass" : "none-certified");
        params.setParams(map);
        return params;
    }

    @Override
    protected void moveToPhoto() {
        // Multi-select picker limited by the presenter's remaining photo capacity; its result
        // returns under Constants.REQUEST_CODE.
        LocalFoldersActivity_.intent(this)
                .isMultiple(true)
                .availableSize(getPresenter().getAvailablePhotoSize())
                .showType(FixedWriteActivity.ShowType.CLASS_PHOTO)
                .startForResult(Constants.REQUEST_CODE);
    }

    @Override
    protected void onClickDone(View done) {
        // Invalid content stops here with the button still enabled.
        if (!isValidateContent(mContent)) return;

        PostParams params = getWriteParams();

        if(params.isValid()) {
            // Disabled before queuing so a second tap cannot queue the same post again.
            done.setEnabled(false);

            Intent intent = new Intent("com.lornetor.service.video_upload_service");

            intent.putExtra("params", params.toJson());
            intent.putExtra("need_complete_toast", presenter.isShare());

            intent.putExtra("videos", presenter.toVideosParams());
            // Restricts delivery of the intent to that package.
            intent.setPackage("com.classtong");

            // The queue receives the intent with the VIDEO service type; the post itself is then
            // sent by that service.
            globalQueue.addQueue(intent, GlobalQueue.SERVICE_TYPE.VIDEO);

            // The activity finishes first; the event is still sent with the params already built.
            getActivity().finish();
            sendWritePostEvent(params);
        } else {
            // Invalid params show a loading-error toast and leave the editor open.
            showError(getString(R.string.toast_page_loading_error));
        }
    }

}
