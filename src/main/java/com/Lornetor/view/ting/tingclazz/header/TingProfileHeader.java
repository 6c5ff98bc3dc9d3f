/*
 * Header that shows two classes side by side: the ting's home class and the first entry of its
 * classes list, each with a picture, school name and class name. bind fills the views from a Ting
 * and makes the text visible. interpolateAlpha fades all eight child views together. Picture taps
 * forward the matching class to the listener. The view fields are assigned externally before
 * loadViews is called, so bind must run only after that.
 */
package com.Lornetor.view.ting.tingclazz.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Ting;
import com.Lornetor.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_ting_header)
public class TingProfileHeader extends LinearLayout {
    @ViewById(R.id.ting_title)
    TextView tingTitle;
    @ViewById(R.id.home_title)
    TextView homeTitle;

    @ViewById(R.id.home_profile)
    ImageView homeProfileImage;
    @ViewById(R.id.ting_profile)
    ImageView tingProfileImage;

    @ViewById(R.id.home_line)
    View homeLine;
    @ViewById(R.id.ting_line)
    View tingLine;

    @ViewById(R.id.home_school_name)
    TextView homeSchoolName;
    @ViewById(R.id.ting_school_name)
    TextView tingSchoolName;

    private TingHeaderProfileListener mListener;
    /**
     * Uses the image loader's shared instance; loadViews passes it to ViewUtils.initImageLoader
     * with this view's context before any image is shown.
     */
    private ImageLoader               mImageLoader = ImageLoader.getInstance();
    private Ting mTing;

    public TingProfileHeader(Context context) {
        super(context);
    }

    public TingProfileHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TingProfileHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @AfterViews
    public void loadViews() {
        ViewUtils.initImageLoader(getContext(), mImageLoader);
    }

    public void setListener(TingHeaderProfileListener listener) {
        mListener = listener;
    }

    /**
     * Requires a ting with a non-null home and at least one class; only index 0 of the classes
     * list is displayed, so a ting with three classes still shows just the first.
     */
    public void bind(Ting ting) {
        mTing = ting;

        mImageLoader.displayImage(mTing.getHome().getMiniUrl(), homeProfileImage);
        mImageLoader.displayImage(mTing.getClasses().get(0).getMiniUrl(), tingProfileImage);

        homeSchoolName.setText(mTing.getHome().getSchoolName());
        tingSchoolName.setText(mTing.getClasses().get(0).getSchoolName());

        homeTitle.setText(mTing.getHome().getClassName());
        tingTitle.setText(mTing.getClasses().get(0).getClassName());

        // Forces the four text views visible after their text is set, whatever their previous
        // visibility.
        homeSchoolName.setVisibility(View.VISIBLE);
        tingSchoolName.setVisibility(View.VISIBLE);
        homeTitle.setVisibility(View.VISIBLE);
        tingTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Every one of the eight child views receives the same alpha, so the header fades as one unit.
     */
    public void interpolateAlpha(float alpha) {
        ViewUtils.setAlphaForView(homeProfileImage, alpha);
        ViewUtils.setAlphaForView(tingProfileImage, alpha);

        ViewUtils.setAlphaForView(homeSchoolName, alpha);
        ViewUtils.setAlphaForView(tingSchoolName, alpha);

        ViewUtils.setAlphaForView(homeTitle, alpha);
        ViewUtils.setAlphaForView(tingTitle, alpha);

        ViewUtils.setAlphaForView(homeLine, alpha);
        ViewUtils.setAlphaForView(tingLine, alpha);
    }

    @Click(R.id.home_profile)
    public void clickedHomeProfile() {
        // Both click handlers need setListener and bind to have run first, since they use
        // mListener and mTing without null checks.
        mListener.onClickedClass(mTing.getHome());
    }

    @Click(R.id.ting_profile)
    public void clickedTingProfile() {
        // Reports the same class that bind displayed on the right side, index 0 of the classes
        // list.
        mListener.onClickedClass(mTing.getClasses().get(0));
    }

}
