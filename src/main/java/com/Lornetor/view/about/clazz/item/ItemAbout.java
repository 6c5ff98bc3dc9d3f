/*
 * Composes the about item from description, numbers and ting subviews plus a lock notice; bind
 * fans one Clazz out to all of them.
 */
package com.Lornetor.view.about.clazz.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_about)
public class ItemAbout extends LinearLayout {
    @ViewById(R.id.description_view)
    DescriptionView descriptionView;

    @ViewById(R.id.numbers_view)
    NumbersView numbersView;

    @ViewById(R.id.ting_view)
    TingView tingView;

    @ViewById(R.id.lock_container)
    LinearLayout lockContainer;

    public ItemAbout(Context context) {
        super(context);
    }

    public ItemAbout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemAbout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Copied into the description and ting views during bind, not in setListener, so setListener
     * must come before bind for taps to reach it.
     */
    private AboutListener mListener;

    public void setListener(AboutListener listener) {
        mListener = listener;
    }

    public void bind(Clazz cl) {
        descriptionView.bind(cl);
        descriptionView.setListener(mListener);

        numbersView.bind(cl);

        tingView.bind(cl);
        tingView.setListener(mListener);

        // The lock notice shows only for a class that is neither open nor joined. For example,
        // isOpenClass false and isJoined false gives VISIBLE, while either one being true gives
        // GONE.
        lockContainer.setVisibility(cl.isOpenClass() || cl.isJoined() ? View.GONE : View.VISIBLE);
    }
}
