/*
 * A card view that stays hidden until bind receives a Target. It then shows that target's image
 * and name and an invitation message built from the name. Half a second later it slides its inner
 * container upward over one second. Taps on the profile image or the accept control pass the bound
 * target to the registered InvitationViewListener, so setListener and bind must both have run
 * before a tap. The image loader is the shared ImageLoader instance, prepared once the child views
 * are attached.
 */
package com.Lornetor.view.main.invitation;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Target;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_invitation)
public class InvitationView  extends RelativeLayout {
    @ViewById(R.id.invitation_container) RelativeLayout container;

    @ViewById(R.id.invitation_title) TextView title;
    @ViewById(R.id.invitation_profile) ImageView profile;
    @ViewById(R.id.invitation_content) TextView content;
    @ViewById(R.id.wrapper_container) RelativeLayout wrapper;
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    private Target mTarget;
    private InvitationViewListener mListener;

    public InvitationView(Context context) {
        super(context);
    }

    public InvitationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public InvitationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InvitationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setListener(InvitationViewListener listener) {
        mListener = listener;
    }

    /**
     * Runs once the child views have been looked up. Starting the card as GONE means it appears
     * only when bind is called.
     */
    @AfterViews
    public void loadViews() {
        ViewUtils.initImageLoader(getContext(), mImageLoader);
        setVisibility(View.GONE);
    }

    /**
     * Keeps the target for clickedAccept. A later bind replaces it and starts another slide from
     * wherever the container currently sits.
     */
    public void bind(Target target) {
        CLog.e("invitationl bind");

        mTarget = target;
        setVisibility(View.VISIBLE);

        mImageLoader.displayImage(target.getMiniUrl(), profile);
        title.setText(target.getName());
        content.setText(getContext().getString(R.string.message_class_invitation_card, target.getName()));
        moveAnimation();
    }

    /**
     * Animates the container's y property from its layout top to 90 dp above it, using
     * ViewUtils.DP2PX to convert. The Handler posts to the thread that called bind, and the 500 ms
     * delay lets the card become visible before it moves.
     */
    private void moveAnimation() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(container, "y", container.getTop(), container.getTop() - ViewUtils.DP2PX(90));
                objectAnimator.setDuration(1000);
                objectAnimator.start();
            }
        }, 500);
    }

    @Click(R.id.wrapper_container)
    public void clickedWrapperer() {

    }

    /**
     * Both the profile image and the accept control lead to the same callback, carrying the target
     * from the last bind.
     */
    @Click({R.id.invitation_profile, R.id.accept})
    public void clickedAccept() {
        mListener.onClickedGoToClass(mTarget);
    }
}
