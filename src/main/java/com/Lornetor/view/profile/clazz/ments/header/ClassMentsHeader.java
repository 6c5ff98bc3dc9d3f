/*
 * Header of a class's list. It shows the selected topic as a colored initial badge plus a name,
 * along with a search action, an optional helper card and a spacer whose height callers set.
 * loadViews starts with an empty Topic and enables the filter, and setTopic later replaces the
 * topic and redraws. Taps on the badge, name or search go to a ClassMentsHeaderListener, and
 * setHelperCardBind decides from the class and the session whether the helper card appears.
 */
package com.Lornetor.view.profile.clazz.ments.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Topic;
import com.Lornetor.session.Session;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.feed.post.header.HelperCardListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_holder_class_ments)
public class ClassMentsHeader extends LinearLayout {
    private ClassMentsHeaderListener mListener;
    /**
     * True only after setHelperCardBind found a joined class whose card the session still wants
     * shown.
     */
    private boolean showHelperCard;

    private Topic mTopic;

    @ViewById(R.id.helper_card)                 ClassHelperCardView helperCard;

    @ViewById(R.id.topic_name)                  TextView topicName;
    @ViewById(R.id.profile_empty_container)     LinearLayout profileEmptyContainer;
    @ViewById(R.id.topic_color)                 TextView topicColor;

    public ClassMentsHeader(Context context) {
        super(context);
    }

    public ClassMentsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ClassMentsHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(ClassMentsHeaderListener listener) {
        mListener = listener;
    }

    public void setHelperCardBind(HelperCardListener listener, Clazz clazz) {
        helperCard.setListener(listener);

        // Reset first so a rebind for a class that does not qualify reports false; the card's
        // visibility is left unchanged in that case.
        showHelperCard = false;
        if (clazz.isJoined() && Session.sharedManager().needShowClassHelperCard(clazz.getId())) {
            showHelperCard = true;

            showHelperCard();
        }
    }

    @AfterViews
    public void loadViews() {
        // Each time the views are bound, the selection resets to a new Topic.
        mTopic = new Topic();

        setTopicFilterEnable(true);
    }

    public void setTopic(Topic topic) {
        mTopic = topic;

        drawTopic(mTopic);

        topicName.setText(mTopic.getName(getContext()));
    }

    public void drawTopic(Topic topic) {
        // The branch is chosen from the stored mTopic, while the drawing uses the argument; in
        // setTopic both are the same object. With a background color, the rounded shape is tinted
        // and shows the first character. Otherwise the topic icon is shown with empty text in
        // grey.
        if(Validation.isNotEmpty(mTopic.getBColor())) {
            topicColor.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_rounded_background));

            ((GradientDrawable)topicColor.getBackground().mutate()).setColor(topic.getBgColor());

            topicColor.setText(topic.getFirstCharacterOfTitle());
            topicColor.setTextColor(topic.getFontColor());
        }
        else {
            topicColor.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_post_topic));

            topicColor.setText("");
            topicColor.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_500));
        }
    }

    public Topic getSelectedTopic() {
        return mTopic;
    }

    @Click({R.id.topic_color, R.id.topic_name})
    public void clickedFilter(View view) {
        // There is no null check here, so setListener must be called before the badge, name or
        // search can be tapped.
        mListener.onClickedFilter(view);
    }

    @Click(R.id.search_ment)
    public void clickedSearch() {
        mListener.onClickedSearchMent();
    }

    public void setHeight(int height) {
        // The cast needs the container's parent to be a LinearLayout; any other params type throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) profileEmptyContainer.getLayoutParams();
        params.height = height;

        profileEmptyContainer.setLayoutParams(params);
    }

    public void setTopicFilterEnable(boolean enable) {
        // Only stores the flag as a Boolean tag on both filter views; nothing in this class reads
        // it back.
        topicColor.setTag(enable);
        topicName.setTag(enable);
    }

    public boolean isShowHelperCard() {
        return showHelperCard;
    }

    public void showHelperCard() {
        helperCard.setVisibility(VISIBLE);
    }

    public void hideHelperCard() {
        helperCard.setVisibility(GONE);
    }
}
