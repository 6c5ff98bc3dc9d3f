/*
 * Footer for the share screen, inflated from view_write_footer. It always hides the photo, file
 * and video pickers, leaving topic selection as its only control. It shows the chosen topic as a
 * badge and reports taps on the topic area to a ShareFooterListener. drawTopic and toParams share
 * mTopic: the topic drawn last is the one sent with the share.
 */
package com.Lornetor.view.ment.share.compoments.footer;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Topic;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.ment.share.ShareFragment;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_write_footer)
public class ShareFooter extends RelativeLayout {

    @ViewById(R.id.topic_ui_container)
    RelativeLayout topicUiContainer;

    @ViewById(R.id.selected_topic)
    TextView selectedTopic;

    @ViewById(R.id.choose_file)
    protected TextView chooseFile;

    @ViewById(R.id.choose_video)
    protected TextView chooseVideo;

    @ViewById(R.id.select_photo)
    protected TextView selectPhoto;

    private ShareFragment mRootFragment;
    private ShareFooterListener mListener;
    private Topic mTopic;

    public ShareFooter(Context context) {
        super(context);
    }

    public ShareFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ShareFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(ShareFooterListener listener) {
        mListener = listener;
    }

    /**
     * The cast throws ClassCastException for any Fragment that is not a ShareFragment.
     */
    public void setRootFragment(Fragment fragment) {
        this.mRootFragment = (ShareFragment) fragment;
    }

    /**
     * Runs after the annotated views are bound, so the picker fields are set when they are hidden
     * here.
     */
    @AfterViews
    public void loadViews() {
        selectPhoto.setVisibility(View.GONE);
        chooseFile.setVisibility(View.GONE);
        chooseVideo.setVisibility(View.GONE);
    }


    public void hide() {
        setVisibility(View.GONE);
    }


    /**
     * setListener must be called before the topic area can be tapped; otherwise mListener is null
     * and this call throws NullPointerException.
     */
    @Click(R.id.topic_container)
    public void clickedTopic() {
        mListener.onClickedTopic();
    }

    /**
     * A non-null topic shows a rounded badge holding the first character of its title, in its own
     * colours. Null restores the default topic icon, with empty text in grey.
     */
    public void drawTopic(Topic topic) {
        this.mTopic = topic;
        if (mTopic != null) {
            selectedTopic.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_rounded_background));
            ((GradientDrawable) selectedTopic.getBackground().mutate()).setColor(mTopic.getBgColor());
            selectedTopic.setText(mTopic.getFirstCharacterOfTitle());
            selectedTopic.setTextColor(mTopic.getFontColor());

        } else {
            selectedTopic.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_post_topic));
            selectedTopic.setText("");
            selectedTopic.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_500));
        }
    }

    /**
     * Puts the topic under "topic" only when it is set and has a non-empty id. Example: with no
     * topic, or a topic whose id is empty, the map comes back empty.
     */
    public HashMap<String, Object> toParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (mTopic != null && Validation.isNotEmpty(mTopic.getId())) {
            params.put("topic", mTopic);
        }
        ViewUtils.printMap(params);
        return params;
    }
}
