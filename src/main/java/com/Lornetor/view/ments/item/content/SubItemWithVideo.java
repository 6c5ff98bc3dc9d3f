/*
 * Shows a post's attached video under its text. bind first runs the text binding from
 * SubItemWithText, then either reveals and fills the thumbnail, play button and play-time views or
 * hides all three. Sizing, tagging and the thumbnail load happen in showVideo. A tap on the play
 * button or the thumbnail sends the Ment stored in the tapped view's tag to the inherited
 * listener.
 */
package com.Lornetor.view.ments.item.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Video;
import com.Lornetor.utils.CLog;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sub_item_ment_with_video)
public class SubItemWithVideo extends SubItemWithText {

    /**
     * The play button, play-time label and thumbnail are switched together, so after bind they are
     * all visible or all gone.
     */
    @ViewById(R.id.play) ImageView playButton;
    @ViewById(R.id.play_time) TextView playTime;
    @ViewById(R.id.attached_video) ImageView attachedVideo;

    public SubItemWithVideo(Context context) {
        super(context);
    }

    public SubItemWithVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SubItemWithVideo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(int position, Ment ment) {
        super.bind(position, ment);

        // Both branches set all three visibilities, so the result never depends on the state an
        // earlier bind left behind.
        if (ment.hasVideo()) {
            attachedVideo.setVisibility(View.VISIBLE);
            playTime.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            showVideo(ment);

        } else {
            attachedVideo.setVisibility(View.GONE);
            playTime.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
        }
    }

    private void showVideo(Ment ment) {
        CLog.e("ment : " + String.valueOf(ment == null));
        CLog.e("ment.getVideos : " + String.valueOf(ment.getVideos() == null));
        CLog.e("ment id : " + ment.getId());
        CLog.e("ment content : " + ment.getMessage());
        CLog.e("ment : " + ment.toString());
        // Only the first entry of the Ment's video list is shown, and showVideo is reached from
        // bind only when hasVideo() returns true.
        Video video = ment.getVideos().get(0);

        // The thumbnail and play button share one params object: full width, and a height that
        // Video computes from the context, the constant 20 and the inherited isDetail flag.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, video.getHeight(getContext(), 20, this.isDetail));
        attachedVideo.setLayoutParams(params);
        playButton.setLayoutParams(params);

        // The Ment is kept in each view's tag so clickVideo can read it back from whichever view
        // was tapped.
        attachedVideo.setTag(ment);
        playButton.setTag(ment);

        playTime.setText(video.getPlayTime());
        mImageLoader.displayImage(video.getDefaultThumbnail(), attachedVideo);
    }

    @Click({ R.id.play, R.id.attached_video })
    public void clickVideo(View v) {
        if (mListener != null) {
            mListener.onClickedVideo((Ment) v.getTag());
        }
    }

}
