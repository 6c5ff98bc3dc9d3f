/*
 * Writes a class post prefilled from an Outer argument. loadViews sets the content and footer to
 * the external-class mode, attaches the Outer photos through the presenter, and binds the Outer to
 * the content. onClickDone uploads directly when nothing is attached. Otherwise it queues a
 * background upload intent and closes the screen.
 */
package com.Lornetor.view.ment.write.clazz;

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

@EFragment(R.layout.fragment_write_class_ment)
public class ClassExternalWriteFragment extends ClassWriteFragment implements ClassWriteView {
    @FragmentArg Outer outer;

    @Override
    public void loadViews() {
        super.loadViews();
        mContent.setActions(FixedWriteActivity.ShowType.EXTERNAL_CLASS);
        mFooter.bind(FixedWriteActivity.ShowType.EXTERNAL_CLASS, null);

        mFooter.drawTopic(topic);
        // These photos pass through attachPhotosFromExternal, so more than 10 triggers the warning
        // and is cut to 10.
        if (outer.hasPhoto()) {
            presenter.attachPhotosFromExternal(outer.getPhotos());
        }
        mContent.bind(outer);
    }

    @Override
    public void sendAnalytics() {}

    @Override
    protected void onClickDone(View view) {
        if(isValidateContent(mContent)) {
            PostParams postParams = getWriteParams();
            mContent.hideKeyboard();

            if(postParams.isValid()) {
                view.setEnabled(false);
                // With no attachments the presenter uploads at once, and completeUpload shows the
                // toast and closes the screen when it succeeds.
                if (!presenter.hasAttachment()) {
                    presenter.uploadMent(postParams);
                }
                else {
                    Intent intent;
                    GlobalQueue.SERVICE_TYPE service;
                    // Videos take precedence: when any video is selected, only the videos go to
                    // the video service, and no files or photos are sent.
                    if (presenter.hasVideos()) {
                        intent = new Intent("com.lornetor.service.video_upload_service");
                        intent.putExtra("videos", presenter.toVideosParams());
                        service = GlobalQueue.SERVICE_TYPE.VIDEO;
                    }
                    else {
                        intent = new Intent("com.classtong.service.ment_upload_service");
                        intent.putExtra("files", presenter.toFilesParams());
                        intent.putExtra("photos", presenter.toPhotoParams());
                        service = GlobalQueue.SERVICE_TYPE.MENT;
                    }
                    intent.putExtra("params", postParams.toJson());
                    // Here the completion toast is always requested, while the photo fragment
                    // bases it on isShare.
                    intent.putExtra("need_complete_toast", true);
                    intent.setPackage("com.classtong");
                    globalQueue.addQueue(intent, service);

                    // The screen closes right after queuing, and the queued service carries the
                    // upload on.
                    getActivity().finish();
                }
                // Sent for both the direct path and the queued path, but only when the params are
                // valid.
                sendWritePostEvent(postParams);
            }
            else {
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
