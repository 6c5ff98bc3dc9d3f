/*
 * Subclass of the class row that inflates item_default_title_top_with_school_class into itself,
 * assigns the view fields, and routes clicks on the join label to clickedJoin. Each constructor
 * registers the instance with its own notifier. The build factories construct the row and call
 * onFinishInflate right away; when the row comes from XML, the framework makes that call instead.
 * Inflation triggers the notifier, which calls onViewChanged, and that in turn runs loadViews.
 */
package com.Lornetor.view.school.classes.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemClass_ extends ItemClass implements HasViews, OnViewChangedListener {
    /**
     * Makes sure inflation and view wiring happen at most once, however often onFinishInflate is
     * called.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemClass_(Context context) {
        super(context);
        init_();
    }

    public ItemClass_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemClass_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ItemClass_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Use these factories rather than the constructors when creating rows in code; a bare
     * constructor leaves the row uninflated, with null view fields.
     */
    public static ItemClass build(Context context) {
        ItemClass_ item = new ItemClass_(context);
        item.onFinishInflate();
        return item;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_default_title_top_with_school_class, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this row's own notifier, and the previous notifier is restored
        // afterwards; unlike the header, there is nothing to inject here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemClass build(Context context, AttributeSet attrs) {
        ItemClass_ item = new ItemClass_(context, attrs);
        item.onFinishInflate();
        return item;
    }

    public static ItemClass build(Context context, AttributeSet attrs, int defStyle) {
        ItemClass_ item = new ItemClass_(context, attrs, defStyle);
        item.onFinishInflate();
        return item;
    }

    public static ItemClass build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ItemClass_ item = new ItemClass_(context, attrs, defStyleAttr, defStyleRes);
        item.onFinishInflate();
        return item;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = (TextView) hasViews.findViewById(R.id.title);
        classImage = (RoundedImageView) hasViews.findViewById(R.id.image);
        subTitle = (TextView) hasViews.findViewById(R.id.sub_title);
        joinView = (TextView) hasViews.findViewById(R.id.join);

        // The click handler is attached only when the layout contains the join view.
        View view = hasViews.findViewById(R.id.join);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemClass_.this.clickedJoin();
                }
            });
        }

        // Runs the AfterViews hook only after all four view fields are set, since it capitalizes
        // joinView.
        loadViews();
    }

}
