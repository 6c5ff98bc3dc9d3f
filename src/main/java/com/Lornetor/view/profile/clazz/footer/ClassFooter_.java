/*
 * Concrete footer view that inflates its layout into itself, looks up the child views, wires their
 * clicks to the parent's handlers and then runs loadViews. Each constructor registers the instance
 * with its own OnViewChangedNotifier. onFinishInflate inflates the layout and fires that notifier,
 * which calls back onViewChanged. The static build methods call onFinishInflate themselves, since
 * a view created in code gets no such call from the framework.
 */
package com.Lornetor.view.profile.clazz.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassFooter_ extends ClassFooter
        implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation to a single pass even if onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ClassFooter_(Context context) {
        super(context);
        init_();
    }

    public ClassFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ClassFooter_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this instance's notifier is
        // swapped in, the listener is registered on it, and the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ClassFooter build(Context context) {
        ClassFooter_ instance = new ClassFooter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_about_footer, this);
            // Fires onViewChanged, which assigns the fields and listeners; it has to follow
            // inflate or the lookups would find no children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The super call runs on every call, including repeat calls that skip inflation.
        super.onFinishInflate();
    }

    public static ClassFooter build(Context context, AttributeSet attrs) {
        ClassFooter_ instance = new ClassFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ClassFooter build(Context context, AttributeSet attrs, int defStyle) {
        ClassFooter_ instance = new ClassFooter_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        joinView = ((TextView) hasViews.findViewById(R.id.join));
        actionContainer = ((LinearLayout) hasViews.findViewById(R.id.action_container));
        rejectView = ((TextView) hasViews.findViewById(R.id.reject));
        acceptView = ((TextView) hasViews.findViewById(R.id.accept));
        // A listener is attached only when that view exists in the inflated layout.
        if (rejectView != null) {
            rejectView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClassFooter_.this.clickedReject();
                }
            }

            );
        }
        if (acceptView != null) {
            acceptView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClassFooter_.this.clickedAccept();
                }
            }

            );
        }
        if (joinView != null) {
            joinView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClassFooter_.this.clickedJoin();
                }
            }

            );
        }
        // loadViews comes last so the labels it formats are already assigned.
        loadViews();
    }

}
