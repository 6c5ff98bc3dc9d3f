/*
 * Inflates the posting-rights layout into itself and wires its views. Each constructor registers
 * the instance with its own OnViewChangedNotifier. onFinishInflate inflates once and then notifies
 * onViewChanged, which finds the two radio buttons and attaches click listeners that all route to
 * clickedRadio. The static build methods construct an instance and call onFinishInflate at once,
 * so a row created in code is ready to bind; a row inflated from XML gets that call from the
 * framework.
 */
package com.Lornetor.view.settings.clazz.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemPostingRights_
    extends ItemPostingRights
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Stops a second inflation, since build calls onFinishInflate itself and the framework can
     * call it again.
     */
    private boolean alreadyInflated_ = false;

    public ItemPostingRights_(Context context) {
        super(context);
        init_();
    }

    public ItemPostingRights_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemPostingRights_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemPostingRights build(Context context) {
        ItemPostingRights_ instance = new ItemPostingRights_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_positing_rights, this);
            // Must come after inflate so the lookups in onViewChanged find the new children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * The instance's notifier is made current only for the static registration and the previous
     * one is then put back. This way the registration lands here and not on a notifier some
     * enclosing component had active.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemPostingRights build(Context context, AttributeSet attrs) {
        ItemPostingRights_ instance = new ItemPostingRights_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemPostingRights build(Context context, AttributeSet attrs, int defStyle) {
        ItemPostingRights_ instance = new ItemPostingRights_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Runs once after inflation. Each lookup may return null if the layout lacks that id, so
     * listeners go only on views that were found. The two title labels get listeners but are not
     * kept in fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        membersButton = ((RadioButton) hasViews.findViewById(R.id.members));
        adminButton = ((RadioButton) hasViews.findViewById(R.id.admin));
        {
            if (adminButton!= null) {
                adminButton.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickedRadio(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.admin_title);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickedRadio(view);
                    }

                }
                );
            }
        }
        {
            if (membersButton!= null) {
                membersButton.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickedRadio(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.members_title);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickedRadio(view);
                    }

                }
                );
            }
        }
    }

}
