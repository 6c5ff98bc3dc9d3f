/*
 * Subclass that inflates the row layout once, binds all six child views and wires the ting button.
 * The constructors register the instance with its own notifier. onFinishInflate inflates and then
 * notifies, which runs onViewChanged; that method finds the views, attaches the click handler, and
 * only then calls loadViews. The build methods construct an instance and call onFinishInflate
 * themselves, for rows created in code rather than from XML.
 */
package com.Lornetor.view.ting.search.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemSearchTing_
    extends ItemSearchTing
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the row from being inflated twice when onFinishInflate is reached from both build and
     * the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemSearchTing_(Context context) {
        super(context);
        init_();
    }

    public ItemSearchTing_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemSearchTing_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ItemSearchTing_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * A row built in code gets no onFinishInflate from an inflater, so it is called here before
     * returning.
     */
    public static ItemSearchTing build(Context context) {
        ItemSearchTing_ instance_ = new ItemSearchTing_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as the root adds the row's children straight into this
            // LinearLayout.
            inflate(getContext(), R.layout.item_default_title_top_with_search_ting, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this row's notifier the current static one only long enough to register the row on
        // it. The previous notifier is restored so other objects under construction are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemSearchTing build(Context context, AttributeSet attrs) {
        ItemSearchTing_ instance_ = new ItemSearchTing_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ItemSearchTing build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemSearchTing_ instance_ = new ItemSearchTing_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ItemSearchTing build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ItemSearchTing_ instance_ = new ItemSearchTing_(context, attrs, defStyleAttr, defStyleRes);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Any id missing from the layout leaves its field null, and bind would then fail on that
     * field.
     */
    public void onViewChanged(HasViews hasViews) {
        subTitle2View = ((TextView) hasViews.findViewById(R.id.sub_title_2));
        tingView = ((TextView) hasViews.findViewById(R.id.ting));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        imageView = ((RoundedImageView) hasViews.findViewById(R.id.image));
        subTitleView = ((TextView) hasViews.findViewById(R.id.sub_title));
        tingMessageView = ((TextView) hasViews.findViewById(R.id.ting_message));
        // Without a ting view no click handler is attached, so clickedJoin cannot be reached.
        if (tingView!= null) {
            tingView.setOnClickListener(new View.OnClickListener() {


                @Override

                public void onClick(View view) {
                    // Goes through clickedJoin so the listener receives the bound class.
                    ItemSearchTing_.this.clickedJoin();
                }

            });
        }
        // Called last, after every field is assigned, so the image loader is set up only once the
        // views exist.
        loadViews();
    }

}
