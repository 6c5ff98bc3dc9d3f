/*
 * Comment-only variant of the detail sub-item footer. bind just keeps the Ment, and a tap on the
 * comment view forwards it to the inherited listener unless the Ment is a notice. bind must run
 * before a tap, because comment reads the stored Ment.
 */
package com.Lornetor.view.ment.detail.header.footer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.view.ments.item.footer.DefaultMentFooter;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sub_item_ment_footer_only_comment)
public class DetailSubItemFooterOnlyComment extends DefaultMentFooter {

    @ViewById(R.id.comment)     TextView commentText;

    /**
     * Set by bind and read by comment; the position passed to bind is not used here.
     */
    private Ment mMent;

    public DetailSubItemFooterOnlyComment(Context context) {
        super(context);
    }

    public DetailSubItemFooterOnlyComment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DetailSubItemFooterOnlyComment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(int position, Ment ment) {

        mMent = ment;

    }

    @Click(R.id.comment) public void comment() {
        // With no listener set, or for a notice Ment, the tap does nothing.
        if(mListener != null && !mMent.isNotice()) { mListener.onClickedComment(mMent); }
    }
}
