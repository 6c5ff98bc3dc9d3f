/*
 * Shows a request-ting button for classes the user has not joined and hides the whole view for
 * joined ones; a tap reports the bound class to an AboutListener.
 */
package com.Lornetor.view.about.clazz.item;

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

@EViewGroup(R.layout.view_about_ting)
public class TingView extends LinearLayout {
    @ViewById(R.id.request_ting)
    TextView requestTingView;

    /**
     * Set by bind and passed along on each tap.
     */
    public Clazz mClass;
    private AboutListener mListener;

    public TingView(Context context) {
        super(context);
    }

    public TingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(AboutListener listener) {
        mListener = listener;
    }

    /**
     * Uppercases the button text through ViewUtils once the button field is assigned.
     */
    @AfterViews
    public void loadViews() {
        ViewUtils.textAllCaps(requestTingView);
    }

    public void bind(Clazz cl) {
        mClass = cl;

        // Hides the view itself, not only the button; for example, isJoined true gives GONE.
        setVisibility(cl.isJoined() ? View.GONE : View.VISIBLE);
    }

    /**
     * setListener must run before a tap, because mListener is used without a null check.
     */
    @Click(R.id.request_ting)
    public void clickedRequestTing() {
        mListener.onClickedRequestTing(mClass);
    }
}
