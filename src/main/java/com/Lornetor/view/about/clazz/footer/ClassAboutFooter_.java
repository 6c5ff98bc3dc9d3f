/*
 * Concrete ClassAboutFooter that inflates view_about_footer into itself, looks up the six subviews
 * and wires the four button clicks to the parent's handlers. Each constructor registers the
 * instance with its own OnViewChangedNotifier. onFinishInflate then inflates once and fires that
 * notifier, which calls onViewChanged to assign the fields and finally run loadViews. The static
 * build methods are for creating the view in code, where the framework would not call
 * onFinishInflate itself.
 */
package com.Lornetor.view.about.clazz.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassAboutFooter_
    extends ClassAboutFooter
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice when both build and the framework call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ClassAboutFooter_(Context context) {
        super(context);
        init_();
    }

    public ClassAboutFooter_(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ClassAboutFooter_(Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls onFinishInflate by hand so a view made in code gets its layout, fields and listeners
     * before it is returned.
     */
    public static ClassAboutFooter build(Context context) {
        ClassAboutFooter_ instance = new ClassAboutFooter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates and notifies; later calls go straight to super.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_about_footer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier swaps in this instance's notifier and returns the current one, so the
        // register call lands on this instance only. Restoring previousNotifier keeps an enclosing
        // view's notifier intact.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ClassAboutFooter build(Context context, AttributeSet attrs) {
        ClassAboutFooter_ instance = new ClassAboutFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ClassAboutFooter build(Context context, AttributeSet attrs, int defStyle) {
        ClassAboutFooter_ instance = new ClassAboutFooter_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        actionContainer = ((LinearLayout) hasViews.findViewById(R.id.action_container));
        cancelView = ((TextView) hasViews.findViewById(R.id.cancel));
        joinView = ((TextView) hasViews.findViewById(R.id.join));
        cancelContainer = ((LinearLayout) hasViews.findViewById(R.id.cancel_container));
        rejectView = ((TextView) hasViews.findViewById(R.id.reject));
        acceptView = ((TextView) hasViews.findViewById(R.id.accept));
        // A missing id leaves the field null and no listener is attached, instead of failing here.
        if (joinView!= null) {
            joinView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickedJoin();
                }

            }
            );
        }
        if (acceptView!= null) {
            acceptView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickedAccept();
                }

            }
            );
        }
        if (cancelView!= null) {
            cancelView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickedCancel();
                }

            }
            );
        }
        if (rejectView!= null) {
            rejectView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickedReject();
                }

            }
            );
        }
        // Runs last so the uppercase styling sees the fields just assigned.
        loadViews();
    }

}
