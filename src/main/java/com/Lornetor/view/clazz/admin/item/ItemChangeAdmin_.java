/*
 * Concrete member row that inflates the row layout into itself and looks up the inherited title,
 * subtitle and image views plus the radio. Clicks on the checkable container are routed to
 * onClickView. Constructors register the row on its own notifier, and the first onFinishInflate
 * inflates the layout and fires onViewChanged. The build methods construct and inflate together.
 */
package com.Lornetor.view.clazz.admin.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemChangeAdmin_ extends ItemChangeAdmin implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemChangeAdmin_(Context context) {
        super(context);
        init_();
    }

    public ItemChangeAdmin_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemChangeAdmin_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // Guarded so that build's explicit onFinishInflate and any later framework call inflate
        // the layout only once.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_change_admin_member, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static ItemChangeAdmin build(Context context) {
        ItemChangeAdmin_ instance = new ItemChangeAdmin_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Registration happens while this row's notifier is the current one, and the previous
        // notifier is restored straight after, so the listener attaches to this instance only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemChangeAdmin build(Context context, AttributeSet attrs) {
        ItemChangeAdmin_ instance = new ItemChangeAdmin_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemChangeAdmin build(Context context, AttributeSet attrs, int defStyle) {
        ItemChangeAdmin_ instance = new ItemChangeAdmin_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        subTitle = ((TextView) hasViews.findViewById(R.id.sub_title));
        title = ((TextView) hasViews.findViewById(R.id.title));
        // image is cast to RoundedImageView, so the layout's image view must be that type or the
        // cast fails.
        image = ((RoundedImageView) hasViews.findViewById(R.id.image));
        radio = ((RadioButton) hasViews.findViewById(R.id.radio));
        // Clicks are taken from the container view, and the null check lets the layout omit it
        // without a crash.
        View view_checkable_container = hasViews.findViewById(R.id.checkable_container);
        if (view_checkable_container!= null) {
            view_checkable_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemChangeAdmin_.this.onClickView();
                }
            });
        }
    }

}
