/*
 * Subclass of SubscribeNoticeboardHeader that inflates view_school_subscribe into itself and finds
 * the title and subscribe switch. It routes switch clicks to the noticeboards clickedSubscribe and
 * then runs the overridden loadViews for the notices title. The constructors register the instance
 * on its own OnViewChangedNotifier; onFinishInflate inflates once and fires it, which calls
 * onViewChanged. The build methods construct an instance and call onFinishInflate themselves, so a
 * header made in code is ready for bind and setListener on return.
 */
package com.Lornetor.view.school.noticeboards.header;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubscribeNoticeboardHeader_
    extends SubscribeNoticeboardHeader
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that later calls do not inflate or look up views again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SubscribeNoticeboardHeader_(Context context) {
        super(context);
        init_();
    }

    public SubscribeNoticeboardHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SubscribeNoticeboardHeader_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static SubscribeNoticeboardHeader build(Context context) {
        SubscribeNoticeboardHeader_ instance_ = new SubscribeNoticeboardHeader_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_school_subscribe, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this instance's notifier while it is briefly current, and the
        // previously current notifier is then put back.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static SubscribeNoticeboardHeader build(Context context, AttributeSet attrs) {
        SubscribeNoticeboardHeader_ instance_ = new SubscribeNoticeboardHeader_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static SubscribeNoticeboardHeader build(Context context, AttributeSet attrs, int defStyleAttr) {
        SubscribeNoticeboardHeader_ instance_ = new SubscribeNoticeboardHeader_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.findViewById(R.id.title));
        subscribe = ((SwitchCompat) hasViews.findViewById(R.id.subscribe));
        {
            // This block and the check below both attach a listener to the same subscribe view.
            // setOnClickListener keeps only the latest one, so a click calls clickedSubscribe
            // once.
            View view = hasViews.findViewById(R.id.subscribe);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SubscribeNoticeboardHeader_.this.clickedSubscribe();
                    }

                });
            }
        }
        if (subscribe!= null) {
            subscribe.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubscribeNoticeboardHeader_.this.clickedSubscribe();
                }

            });
        }
        // Runs after title is assigned, because the overridden loadViews writes the notices text
        // into it.
        loadViews();
    }

}
