/*
 * Shows the action row under a class's about screen and routes its button taps to a listener. bind
 * picks what is visible from the class's membership state: the cancel button, the accept/reject
 * pair, the join button, or nothing when the class is already joined. Each click handler hands the
 * last bound Clazz to the listener given to setListener, so both setListener and bind must run
 * before the user can tap.
 */
package com.Lornetor.view.about.clazz.footer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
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
public class ClassAboutFooter extends LinearLayout {
    @ViewById(R.id.join)
    TextView joinView;

    @ViewById(R.id.action_container)
    LinearLayout actionContainer;

    @ViewById(R.id.accept)
    TextView acceptView;

    @ViewById(R.id.reject)
    TextView rejectView;

    @ViewById(R.id.cancel_container)
    LinearLayout cancelContainer;

    @ViewById(R.id.cancel)
    TextView cancelView;

    /**
     * Last class passed to bind; each click handler passes it on to the listener.
     */
    protected Clazz mClass;
    private ClassAboutFooterListener mListener;

    public ClassAboutFooter(Context context) {
        super(context);
    }

    public ClassAboutFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ClassAboutFooter(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs after the subview fields are assigned, so the four buttons can be styled here; their
     * text is uppercased through ViewUtils.
     */
    @AfterViews
    public void loadViews() {
        ViewUtils.textAllCaps(joinView);
        ViewUtils.textAllCaps(rejectView);
        ViewUtils.textAllCaps(acceptView);
        ViewUtils.textAllCaps(cancelView);
    }

    public void setListener(ClassAboutFooterListener listener) {
        mListener = listener;
    }

    /**
     * The checks run in order, so the first true state wins: a class that is both waiting and
     * invited shows only the cancel container. profile must not be null, since its state methods
     * are called at once.
     */
    public void bind(Clazz profile) {
        mClass = profile;

        if (mClass.isWaiting()) {
            joinView.setVisibility(View.GONE);
            cancelContainer.setVisibility(View.VISIBLE);
            actionContainer.setVisibility(View.GONE);
        } else if (mClass.isInvited()) {
            joinView.setVisibility(View.GONE);
            cancelContainer.setVisibility(View.GONE);
            actionContainer.setVisibility(View.VISIBLE);
        }  else if (mClass.isJoined()) {
            joinView.setVisibility(View.GONE);
            cancelContainer.setVisibility(View.GONE);
            actionContainer.setVisibility(View.GONE);
        } else {
            joinView.setVisibility(View.VISIBLE);
            cancelContainer.setVisibility(View.GONE);
            actionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * This and the three handlers below need setListener to have run first, because mListener is
     * used without a null check.
     */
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

    @Click(R.id.cancel)
    public void clickedCancel() {
        mListener.onClickedCancel(mClass);
    }
}
