/*
 * Bottom bar of the post editor that offers photo, file, video and topic actions and shows the
 * chosen topic. bind picks which buttons are visible for a ShowType. setRootFragment and
 * setListener must be called before any click, since each click handler asks the root
 * WriteFragment what is already attached and then forwards to the WriteFooterListener. drawTopic
 * stores the topic that toParams later puts into the post parameters.
 */
package com.Lornetor.view.ment.write.components.footer;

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
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Topic;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.ment.write.WriteFragment;

import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_write_footer)
public class WriteFooter extends RelativeLayout
{
    /**
     * Assigned by WriteFooter_ from R.layout.view_write_footer and null until its onFinishInflate
     * has run.
     */
    @ViewById(R.id.selected_topic)  TextView  selectedTopicView;
    @ViewById(R.id.select_photo)    TextView  selectPhotoView;
    @ViewById(R.id.choose_video)    TextView chooseVideoView;
    @ViewById(R.id.choose_file)     TextView  chooseFileView;

    /**
     * Only its visibility is changed, in bind; topic clicks arrive through the separate
     * topic_container id.
     */
    @ViewById(R.id.topic_ui_container)   RelativeLayout  topicContainer;

    private Topic                      mTopic;
    private WriteFooterListener        mListener;
    private WriteFragment       mRootFragment;

    private FixedWriteActivity.ShowType mShowType;

    public WriteFooter(Context context) 
    {
        super(context);
    }

    public WriteFooter(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WriteFooter(Context context, AttributeSet attrs, int defStyleAttr) 
    {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(WriteFooterListener listener)
    {
        mListener = listener;
    }
    
    /**
     * The cast is unchecked, so passing a Fragment that is not a WriteFragment throws
     * ClassCastException here.
     */
    public void setRootFragment(Fragment fragment)
    {
        mRootFragment = (WriteFragment) fragment;
    }
    
    /**
     * The clazz argument is not read, and a null showType throws NullPointerException at the
     * switch. Each case sets the visibility of every view it uses; for example, EXTERNAL_CLASS and
     * CLASS_VIDEO both show only the topic picker.
     */
    public void bind(FixedWriteActivity.ShowType showType, Clazz clazz)
    {
        mShowType = showType;
        
        switch (mShowType)
        {
        case USER:
        case SCHOOL:
        case TING:
            setVisibility(View.VISIBLE);
            selectPhotoView.setVisibility(View.VISIBLE);
            topicContainer.setVisibility(View.GONE);
            chooseFileView.setVisibility(View.GONE);
            chooseVideoView.setVisibility(View.GONE);
            break;
            
        case CLASS:
        case CLASS_TOPIC:
            setVisibility(View.VISIBLE);
            selectPhotoView.setVisibility(View.VISIBLE);
            topicContainer.setVisibility(View.VISIBLE);
            chooseFileView.setVisibility(View.VISIBLE);
            chooseVideoView.setVisibility(View.VISIBLE);
            break;

        case EXTERNAL_CLASS:
            setVisibility(View.VISIBLE);
            selectPhotoView.setVisibility(View.GONE);
            chooseFileView.setVisibility(View.GONE);
            chooseVideoView.setVisibility(View.GONE);
            topicContainer.setVisibility(View.VISIBLE);
            break;

        case CLASS_VIDEO:
            setVisibility(View.VISIBLE);
            selectPhotoView.setVisibility(View.GONE);
            topicContainer.setVisibility(View.VISIBLE);
            chooseFileView.setVisibility(View.GONE);
            chooseVideoView.setVisibility(View.GONE);
            break;
            
        case USER_PHOTO:
        case CLASS_PHOTO:
        case COUNSELING:
        case EXTERNAL_USER:
            // Hiding the footer leaves the child visibilities as an earlier bind set them.
            setVisibility(View.GONE);
            break;
       }
    }
    
    /**
     * A null topic resets the badge to the default topic icon and grey text; any other topic gets
     * a rounded badge in its own colours showing the first character of its title.
     */
    public void drawTopic(Topic topic)
    {
        mTopic = topic;
        
        if (mTopic != null)
        {
            // mutate() gives this view its own drawable state, so setting the colour does not
            // change other users of the same shape resource; the cast requires the shape to load
            // as a GradientDrawable.
            selectedTopicView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_rounded_background));
            ((GradientDrawable) selectedTopicView.getBackground().mutate()).setColor(topic.getBgColor());
            
            selectedTopicView.setText(topic.getFirstCharacterOfTitle());
            selectedTopicView.setTextColor(topic.getFontColor());
        }
        else
        {
            selectedTopicView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_post_topic));
            selectedTopicView.setText("");
            selectedTopicView.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_500));
        }
    }
    
    /* Events -------------------------------------------------------------- */

    @Click(R.id.select_photo)
    public void clickedPhoto()
    {
        // A photo is refused when a file or video is attached; adding more photos to existing
        // photos is not blocked here.
        if (mRootFragment.isAlreadyFileAttached() || mRootFragment.isAlreadyVideoAttached())
        {
            Toast.makeText(getContext(), 
                    R.string.alert_write_post_cant_attach_photo_file_video, 
                    Toast.LENGTH_SHORT).show();
        }
        else
        {
            mListener.onClickedPhoto();
        }
    }

    @Click(R.id.choose_file)
    public void clickedFile()
    {
        // A file is likewise refused next to photos or a video, while an existing file does not
        // block another one.
        if (mRootFragment.isAlreadyPhotoAttached() || mRootFragment.isAlreadyVideoAttached())
        {
        	Toast.makeText(getContext(), 
                    R.string.alert_write_post_cant_attach_photo_file_video, 
                    Toast.LENGTH_SHORT).show();
        }
        else
        {
            mListener.onClickedFile();
        }
    }

    @Click(R.id.choose_video)
    public void clickedVideo()
    {
        // The checks run in order, so with a file and a video both attached the mixing message
        // wins over the second-video message below.
        if (mRootFragment.isAlreadyFileAttached() || mRootFragment.isAlreadyPhotoAttached())
        {
            Toast.makeText(getContext(), 
                    R.string.alert_write_post_cant_attach_photo_file_video, 
                    Toast.LENGTH_SHORT).show();
        }
        else if (mRootFragment.isAlreadyVideoAttached())
        {
        	Toast.makeText(getContext(), 
                    R.string.toast_post_video_already_attached, 
                    Toast.LENGTH_SHORT).show();
        }
        else
        {
        	// The root fragment hides the keyboard before the listener is told, on every path that
        	// reaches the listener.
        	mRootFragment.hideKeyboard();
        	mListener.onClickedVideo();
        }
    }

    @Click(R.id.topic_container)
    public void clickedTopic()
    {
        // In CLASS_TOPIC mode taps on the topic picker do nothing and the listener is not called.
        if (mShowType == FixedWriteActivity.ShowType.CLASS_TOPIC)
            return;

        mListener.onClickedTopic();
    }
    
    public HashMap<String, Object> toParams()
    {
        HashMap<String, Object> params = new HashMap<>();
        
        // The topic goes in only when its id passes Validation.isNotEmpty; otherwise the returned
        // map is empty.
        if (mTopic != null && Validation.isNotEmpty(mTopic.getId()))
            params.put("topic", mTopic);
        
        return params;
    }
}
