/*
 * Shows a header with an empty-state view and a tappable container for entering a custom number.
 * The show and hide methods toggle their visibility. The InvitationHeader_ subclass assigns the
 * view fields after inflation and then runs loadViews to upper-case the input label. A tap on the
 * container reaches the listener 150 ms later, with this header passed as the view. The listener
 * must be set by then.
 */
package com.Lornetor.view.invitation.address.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.utils.ViewUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_sms_invitation_header)
public class InvitationHeader extends LinearLayout {

    private InvitationHeaderListener mListener;

    @ViewById(R.id.empty_view)
    View emptyView;

    @ViewById(R.id.input_number)
    TextView inputNumber;

    @ViewById(R.id.input_number_container)
    LinearLayout inputNumberContainer;

    public InvitationHeader(Context context) {
        super(context);
    }

    public InvitationHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public InvitationHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @AfterViews
    public void loadViews() {
        ViewUtils.textAllCaps(inputNumber);
    }

    public void setListener(InvitationHeaderListener listener) {
        this.mListener = listener;
    }

    public void hideEmptyView() {
        // GONE removes the view from layout entirely, so the header shrinks. VISIBLE brings it
        // back.
        emptyView.setVisibility(GONE);
    }

    public void showEmptyView() {
        emptyView.setVisibility(VISIBLE);
    }

    public void hideInputNumberView() {
        inputNumberContainer.setVisibility(GONE);
    }

    public void showInputNumberView() {
        inputNumberContainer.setVisibility(VISIBLE);
    }

    @Click(R.id.input_number_container)
    public void onClickRippleView() {
        // The Handler is tied to the looper of the thread handling the click, so the callback runs
        // on that same thread. mListener is read when the Runnable runs, not at click time. It
        // receives the header itself, not the tapped container.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        mListener.onClickInputCustomNumber(InvitationHeader.this);
                    }
                },
                150);
    }

}
