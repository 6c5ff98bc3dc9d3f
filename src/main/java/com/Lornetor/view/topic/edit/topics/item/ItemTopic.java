/*
 * Renders one topic row with a name and a colour swatch, and forwards edit and delete taps for
 * that topic to an ItemTopicListener. bind must run after the color and title views are set, and
 * setListener must run before any tap, since both click handlers read mListener and mTopic.
 */
package com.Lornetor.view.topic.edit.topics.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Topic;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_edit_topic)
public class ItemTopic extends LinearLayout {

    @ViewById(R.id.color) public View color;
    @ViewById(R.id.title) public TextView title;

    private Topic mTopic;
    private ItemTopicListener mListener;

    public void setListener(ItemTopicListener mListener)
    {
        this.mListener = mListener;
    }


    public ItemTopic(Context context) {
        super(context);
    }

    public ItemTopic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)

    public ItemTopic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(Topic topic)
    {
        this.mTopic = topic;

        title.setText(mTopic.getName());

        // mutate gives this row its own drawable state, so recolouring one swatch does not
        // recolour other views that share the same background. The cast requires the color view's
        // background to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) color.getBackground().mutate();

        drawable.setColor(mTopic.getBgColor());
    }

    @Click(R.id.edit)
    public void clickedEdit()
    {
        mListener.onClickedEdit(mTopic);
    }

    @Click(R.id.delete)
    public void clickedDelete()
    {
        mListener.onClickedDelete(mTopic);
    }
}
