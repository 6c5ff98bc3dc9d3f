/*
 * Minimal footer that offers only the overflow menu. bind just records the Ment, and a tap on the
 * overflow view hands that Ment and the tapped view to the listener.
 */
package com.Lornetor.view.ments.item.footer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.model.Ment;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.sub_item_ment_round_footer_only_overflow)
public class SubItemFooterOnlyOverflow extends DefaultMentFooter {

    private Ment mMent;

    public SubItemFooterOnlyOverflow(Context context) {
        super(context);
    }

    public SubItemFooterOnlyOverflow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SubItemFooterOnlyOverflow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The position is ignored and nothing from the Ment is displayed; the Ment is kept only for
     * the overflow callback, which passes null if bind has not run.
     */
    @Override
    public void bind(int position, Ment ment) {
        mMent = ment;
    }







    @Click(R.id.overflow)
    public void overflow(View v) {
        if (mListener != null)
            mListener.onClickedOverflow(mMent, v);
    }

}
