/*
 * Concrete class item that inflates item_class into itself and fills ItemClass's image, title and
 * subtitle fields. Each constructor registers this object with a private notifier. onFinishInflate
 * inflates the layout once and fires that notifier, so onViewChanged binds the views and then
 * calls loadViews. The build factories create the view in code and call onFinishInflate
 * themselves, since no XML inflation would call it.
 */
package com.Lornetor.view.my_classes.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemClass_ extends ItemClass
    implements HasViews, OnViewChangedListener {

    /**
     * Makes a second onFinishInflate call skip inflation instead of adding the layout again.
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

    public static ItemClass build(Context context) {
        ItemClass_ instance = new ItemClass_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_class, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this notifier, registers on it, then restores the previous one, so the
        // registration belongs to this instance only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemClass build(Context context, AttributeSet attrs) {
        ItemClass_ instance = new ItemClass_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemClass build(Context context, AttributeSet attrs, int defStyle) {
        ItemClass_ instance = new ItemClass_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        profileImage = ((ImageView) hasViews.findViewById(R.id.profile));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        subTitleView = ((TextView) hasViews.findViewById(R.id.sub_title));
        // Called after the fields are set, so the image loader is set up once the views exist and
        // before any bind.
        loadViews();
    }

}
