/*
 * Keeps a checked flag for a row, passes it down to the nested Checkable views, and exposes it as
 * state_checked so selectors on the row can react. The setChecked method is the single path for
 * changes, and toggle goes through it. The flag is stored before the drawable state is refreshed
 * because onCreateDrawableState reads it.
 */
package com.Lornetor.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * A list row that can be checked. The checked state shows in its drawable state and in every
 * Checkable inside it (e.g. the row's radio button).
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean mChecked;

    public CheckableRelativeLayout(Context context) {
        super(context);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        setChildrenChecked(this, checked);
        refreshDrawableState();
    }

    /**
     * Walks the tree depth first. A Checkable child is set but not searched further, so Checkables
     * nested inside another Checkable are left alone. Other groups are searched at any depth.
     */
    private static void setChildrenChecked(ViewGroup group, boolean checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            } else if (child instanceof ViewGroup) {
                setChildrenChecked((ViewGroup) child, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room to append state_checked. Without
        // that slot the merge would have no space for it.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
