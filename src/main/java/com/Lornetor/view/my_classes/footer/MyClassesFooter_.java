/*
 * Concrete footer that inflates view_loading_footer_my_classes into itself and wires the inflated
 * views into MyClassesFooter's fields. Construction registers this object as a listener on its own
 * notifier. onFinishInflate then inflates the layout once and fires that notifier, which calls
 * onViewChanged to look up the views and attach the class-code click. The build methods serve code
 * that creates the footer directly, and they run the same inflation step that XML inflation would
 * trigger.
 */
package com.Lornetor.view.my_classes.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyClassesFooter_ extends MyClassesFooter
    implements HasViews, OnViewChangedListener {

    /**
     * Keeps inflation to a single time even if onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyClassesFooter_(Context context) {
        super(context);
        init_();
    }

    public MyClassesFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MyClassesFooter_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * For views made in code, no layout inflater calls onFinishInflate, so it is called by hand
     * before the instance is returned.
     */
    public static MyClassesFooter build(Context context) {
        MyClassesFooter_ instance = new MyClassesFooter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_loading_footer_my_classes, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this object's notifier the static current one just long enough to register this
        // listener on it, then restores the previous notifier so the registration stays with this
        // instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static MyClassesFooter build(Context context, AttributeSet attrs) {
        MyClassesFooter_ instance = new MyClassesFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MyClassesFooter build(Context context, AttributeSet attrs, int defStyle) {
        MyClassesFooter_ instance = new MyClassesFooter_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs once, right after inflation. An id missing from the layout yields null, and the
        // click listener is attached only when the class-code view exists.
        noContentView = ((TextView) hasViews.findViewById(R.id.no_content));
        spaceView = hasViews.findViewById(R.id.space_view);
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        defaultMessage = hasViews.findViewById(R.id.default_message);
        View view_class_code = hasViews.findViewById(R.id.class_code);
        if (view_class_code!= null) {
            view_class_code.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyClassesFooter_.this.clickedClassCode();
                }

            }
            );
        }
    }

}
