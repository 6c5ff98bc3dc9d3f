/*
 * Composes a user post from content handed in from outside the app, carried in the Outer argument.
 * On view load it switches the shared content and footer to the external-user mode, then either
 * hands the outer's photos to the presenter as attachments or binds the outer straight into the
 * content view. On done, a post without attachments is uploaded by the presenter itself, while one
 * with attachments is packed into a service intent and queued, after which the activity closes.
 */
package com.Lornetor.view.ment.write.user;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.model.Outer;
import com.Lornetor.params.PostParams;
import com.Lornetor.service.queue.GlobalQueue;
import com.Lornetor.view.ment.write.FixedWriteActivity;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.fragment_write_user_ment)
public class UserExternalWriteFragment extends UserWriteFragment {

    /**
     * Read in loadViews without a null check, so the fragment has to be built with an outer
     * argument.
     */
    @FragmentArg
    Outer outer;

    @Override
    public void loadViews() {
        // The base setup runs first in USER mode; the two calls below then replace the action set
        // and footer mode with EXTERNAL_USER.
        super.loadViews();
        mContent.setActions(FixedWriteActivity.ShowType.EXTERNAL_USER);
        mFooter.bind(FixedWriteActivity.ShowType.EXTERNAL_USER, null);
        if (outer.hasPhoto()) { presenter.attachPhotosFromExternal(outer.getPhotos()); }
        else { mContent.bind(outer); }
    }

    /**
     * Overridden so this mode sends no page-start event.
     */
    @Override
    public void sendAnalytics() {
        // DO NOTHING
    }

    @Override
    protected void onClickDone(View view) {
        if (isValidateContent(mContent)) {
            PostParams params = getWriteParams();
            mContent.hideKeyboard();
            if (params.isValid()) {
                // Disabling the button blocks a second submission while the post is in flight.
                view.setEnabled(false);

                // With no attachment the presenter uploads directly and completeUpload later
                // closes the screen; otherwise the work goes to the global queue and the activity
                // closes at once.
                if (!presenter.hasAttachment()) {
                    presenter.uploadMent(params);
                } else {
                    Intent service;
                    GlobalQueue.SERVICE_TYPE type;
                    // Videos take precedence: when any video is attached, files and photos are not
                    // added to the intent.
                    if (presenter.hasVideos()) {
                        service = new Intent("com.lornetor.service.video_upload_service");
                        service.putExtra("videos", presenter.toVideosParams());
                        type    = GlobalQueue.SERVICE_TYPE.VIDEO;
                    } else {
                        service = new Intent("com.classtong.service.ment_upload_service");
                        service.putExtra("files", presenter.toFilesParams());
                        service.putExtra("photos", presenter.toPhotoParams());
                        type    = GlobalQueue.SERVICE_TYPE.MENT;
                    }

                    service.putExtra("params", params.toJson());
                    service.setPackage("com.classtong");
                    // Always true here, whereas the photo variant asks the presenter.
                    service.putExtra("need_complete_toast", true);
                    globalQueue.addQueue(service, type);
                    getActivity().finish();
                }

                sendWritePostEvent(params);
            } else {
                showError(getString(R.string.toast_page_loading_error));
            }
        }
    }

    @Override
    public void completeUpload() {
        Toast.makeText(getActivity(), R.string.toast_post_shared, Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }
}
