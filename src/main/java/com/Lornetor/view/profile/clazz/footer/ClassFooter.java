/*
 * Footer view for a class profile that shows a join button, an accept/reject pair, or no control
 * at all, depending on the class bound to it. bind picks the visible controls from the Clazz's
 * invitation and membership flags and stores the class. Each click handler passes that stored
 * class to the ClassFooterListener given through setListener. setListener and bind therefore have
 * to run before any button is tapped.
 */
package com.Lornetor.view.profile.clazz.footer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.utils.ViewUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_about_footer)
public class ClassFooter extends LinearLayout {

    @ViewById(R.id.join) TextView joinView;
    @ViewById(R.id.action_container) LinearLayout actionContainer;
    @ViewById(R.id.reject) TextView rejectView;
    @ViewById(R.id.accept) TextView acceptView;

    private Clazz mClass;
    private ClassFooterListener mListener;

    public ClassFooter(Context context) {
        super(context);
    }

    public ClassFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB) public ClassFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs once the child views are assigned, passing each of the three labels to
     * ViewUtils.textAllCaps.
     */
    @AfterViews
    public void loadViews() {
        ViewUtils.textAllCaps(joinView);
        ViewUtils.textAllCaps(rejectView);
        ViewUtils.textAllCaps(acceptView);
    }

    public void setListener(ClassFooterListener mListener) {
        this.mListener = mListener;
    }

    public void bind(Clazz clazz) {
        this.mClass = clazz;

        // Invitation is checked first, so an invited class shows accept/reject even if it also
        // reports joined; a joined, uninvited class hides every control.
        if (this.mClass.isInvited()) {
            joinView.setVisibility(GONE);
            actionContainer.setVisibility(VISIBLE);
        } else if (!this.mClass.isJoined()) {
            joinView.setVisibility(VISIBLE);
            actionContainer.setVisibility(GONE);
        } else {
            joinView.setVisibility(GONE);
            actionContainer.setVisibility(GONE);
        }
    }

    @Click(R.id.join)
    public void clickedJoin() {
        mListener.onClickedJoin(mClass);
    }

    @Click(R.id.accept)
    public void clickedAccept() {
        mListener.onClickedAccept(mClass);
    }

    @Click(R.id.reject)
    public void clickedReject() {
        mListener.onClickedReject(mClass);
    }
}
