/*
 * Header view for a class profile. bind copies the school name with year, the class name and the
 * member text from a Clazz, switches from the progress view to the content, and chooses what the
 * request button shows. interpolateAlpha fades the secondary views together, and each click is
 * passed to the ClassMenuListener along with the bound class. The listener must be set before bind
 * runs for a class with a non-default image, and before any click.
 */
package com.Lornetor.view.profile.clazz;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import unnamed.ClassMenuListener;

@EViewGroup(R.layout.view_class_header)
public class ClassHeader extends RelativeLayout {

    @ViewById(R.id.sub_title)
    TextView  subTitleView;

    @ViewById(R.id.title)
    TextView  titleView;

    @ViewById(R.id.about_icon)
    ImageView aboutIconView;

    @ViewById(R.id.about)
    TextView  aboutView;

    @ViewById(R.id.members_icon)
    ImageView membersIconView;

    @ViewById(R.id.members)
    TextView  membersView;

    @ViewById(R.id.request)
    TextView  requestView;
    @ViewById(R.id.progress_container)
    LinearLayout progressContainer;

    private Clazz          mClass;
    private ClassMenuListener mListener;

    /**
     * The shared ImageLoader instance, set up in loadViews through ViewUtils.
     */
    private ImageLoader    mImageLoader = ImageLoader.getInstance();

    public ClassHeader(Context context) {
        super(context);
    }

    public ClassHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ClassHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getTitleView() {
        return titleView;
    }

    public void setListener(ClassMenuListener listener) {
        this.mListener = listener;
    }

    @AfterViews
    public void loadViews() {
        ViewUtils.initImageLoader(getContext(), mImageLoader);
        ViewUtils.textAllCaps(requestView);
        // The title width leaves room for the side elements. For example, on a 1080 px wide
        // portrait screen where DP2PX(80) is 240, the title gets 1080 − 240 = 840 px; in landscape
        // it gets half the width minus 64 dp.
        int width = ViewUtils.getDeviceWidth(getContext());
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleView.setWidth(width/2- ViewUtils.DP2PX(64));
        } else {
            titleView.setWidth(width- ViewUtils.DP2PX(80));
        }
    }

    public void bind(Clazz _class) {
        mClass = _class;

        // Hides the progress container and shows the content views, so bind also ends any loading
        // state.
        progressContainer.setVisibility(GONE);
        subTitleView.setVisibility(View.VISIBLE);
        subTitleView.setText(mClass.getSchoolNameWithYear());
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(mClass.getClassName());
        aboutView.setVisibility(View.VISIBLE);
        aboutIconView.setVisibility(View.VISIBLE);
        membersIconView.setVisibility(View.VISIBLE);
        membersView.setVisibility(View.VISIBLE);

        // The request view starts hidden and is shown only in the two cases below; waiting members
        // take precedence over the invite prompt.
        requestView.setVisibility(GONE);
        membersView.setText(mClass.getMembersForButton(getContext()));

        if (_class.hasWatingMembers()) {
            requestView.setVisibility(View.VISIBLE);
            requestView.setText(mClass.getWatingMembers(getContext()));
            // Caps are applied again after setText for the new text.
            ViewUtils.textAllCaps(requestView);
        } else if (_class.isBelowFiveMembers() && _class.isJoined()) {
            requestView.setVisibility(View.VISIBLE);
            requestView.setText(R.string.btn_invite_members);
            ViewUtils.textAllCaps(requestView);
        }

        // Only classes with their own image ask the listener to load a blurred image from the
        // small URL; a null listener here throws.
        if (!mClass.isDefaultImage()) {
            mListener.onLoadCompleteBlurredImage(mClass.getSmallUrl());
        }
    }

    /**
     * The title is left out, so it keeps full opacity while the other header text and icons fade;
     * getTitleView exposes it for separate handling.
     */
    public void interpolateAlpha(float alpha) {
        ViewUtils.setAlphaForView(subTitleView, alpha);

        ViewUtils.setAlphaForView(aboutIconView, alpha);
        ViewUtils.setAlphaForView(aboutView, alpha);

        ViewUtils.setAlphaForView(membersView, alpha);
        ViewUtils.setAlphaForView(membersIconView, alpha);

        ViewUtils.setAlphaForView(requestView, alpha);
    }

    @Click(R.id.members)
    public void clickedMembers() {
        // Passes mClass, which is null if the view is clicked before bind.
        mListener.onClickedMembers(mClass);
    }

    @Click(R.id.request)
    public void clickedRequest() {
        mListener.onClickedRequest(mClass);
    }

    @Click(R.id.about)
    public void clickedAbout() {
        mListener.onClickedAbout(mClass);
    }
}
