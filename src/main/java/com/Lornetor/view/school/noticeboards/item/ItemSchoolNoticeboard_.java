/*
 * Inflates the school noticeboard layout into an ItemSchoolNoticeboard and binds its inherited
 * view fields and click handlers. Each constructor registers this object with its own
 * OnViewChangedNotifier. onFinishInflate then inflates the layout once and fires that notifier,
 * which calls onViewChanged to look up the child views. The static build methods run
 * onFinishInflate themselves, so items created in code end up with the same views as those
 * inflated from XML.
 */
package com.Lornetor.view.school.noticeboards.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemSchoolNoticeboard_ extends ItemSchoolNoticeboard implements HasViews, OnViewChangedListener {
    /**
     * Lets onFinishInflate add the layout only on its first call; later calls go straight to the
     * parent.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemSchoolNoticeboard_(Context context) {
        super(context);
        init_();
    }

    public ItemSchoolNoticeboard_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemSchoolNoticeboard_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Builds an item in code and runs onFinishInflate so its views are ready when it is returned.
     */
    public static ItemSchoolNoticeboard build(Context context) {
        ItemSchoolNoticeboard_ instance = new ItemSchoolNoticeboard_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_noticeboard_school, this);
            // Fires after the children exist, which runs onViewChanged and fills the fields before
            // the parent's onFinishInflate runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Puts this object's notifier in place just long enough to register the listener on it,
        // then restores the previous one, so the registration does not land on a notifier
        // belonging to another view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemSchoolNoticeboard build(Context context, AttributeSet attrs) {
        ItemSchoolNoticeboard_ instance = new ItemSchoolNoticeboard_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemSchoolNoticeboard build(Context context, AttributeSet attrs, int defStyle) {
        ItemSchoolNoticeboard_ instance = new ItemSchoolNoticeboard_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields are inherited from ItemNoticeboard; findViewById returns null for an id
        // missing from the layout, hence the checks before attaching listeners.
        overflow = ((LinearLayout) hasViews.findViewById(R.id.overflow));
        createdBy = ((TextView) hasViews.findViewById(R.id.created_by));
        attachedFiles = ((LinearLayout) hasViews.findViewById(R.id.attached_files));
        content = ((TextView) hasViews.findViewById(R.id.content));
        numberOfReader = ((TextView) hasViews.findViewById(R.id.number_of_reader));
        name = ((TextView) hasViews.findViewById(R.id.name));
        date = ((TextView) hasViews.findViewById(R.id.date));

        if (name != null) {
            // Clicks on the name, the reader count and the overflow area forward to
            // clickedProfile, clickedReaders and clickedModify respectively.
            name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemSchoolNoticeboard_.this.clickedProfile();
                }
            });
        }
        if (numberOfReader != null) {
            numberOfReader.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemSchoolNoticeboard_.this.clickedReaders();
                }
            });
        }
        if (overflow != null) {
            overflow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemSchoolNoticeboard_.this.clickedModify();
                }
            });
        }
    }
}
