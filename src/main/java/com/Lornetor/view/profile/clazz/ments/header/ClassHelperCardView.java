/*
 * Helper card variant for a class screen. It reuses HelperCardView's layout fields, replaces the
 * texts with class-specific strings, and forwards the action and close taps to a
 * FeedHeaderListener when one is set.
 */
package com.Lornetor.view.profile.clazz.ments.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.view.feed.post.header.FeedHeaderListener;
import com.Lornetor.view.feed.post.header.HelperCardView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_help_card)
public class ClassHelperCardView extends HelperCardView {
    public ClassHelperCardView(Context context) {
        super(context);
    }

    public ClassHelperCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ClassHelperCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void loadViews() {
        // Replaces the parent's texts with the class help message and the invite-members label. It
        // runs once introduce and button are bound.
        introduce.setText(getContext().getString(R.string.message_class_help_card));
        button.setText(getContext().getString(R.string.btn_invite_members));
    }

    public void setListener(FeedHeaderListener listener) {
        mListener = listener;
    }

    @Override
    @Click(R.id.button)
    public void clickedStartClass() {
        // Both click handlers ignore taps until setListener supplies a non-null listener.
        if(mListener != null) {
            mListener.onCardAction();
        }
    }

    @Override
    @Click(R.id.close_helper_card)
    public void clickedClose() {
        if(mListener != null) {
            mListener.onCloseHelperCard();
        }
    }
}
