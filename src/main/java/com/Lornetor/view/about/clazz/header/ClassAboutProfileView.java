/*
 * Header for a class's about screen: bind writes the class name and the school-with-year text, and
 * shows the change-profile link only to admins and co-admins. interpolateAlpha fades the subtitle
 * and the link together while leaving the title alone, and getTitleView exposes the title to
 * callers. A tap on the link reports the last bound Clazz to the listener from setListener.
 */
package com.Lornetor.view.about.clazz.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.utils.ViewUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_about_header)
public class ClassAboutProfileView extends RelativeLayout {
    private Clazz mClass;

    @ViewById(R.id.title)
    TextView titleView;

    @ViewById(R.id.change_profile)
    TextView changeProfileView;

    @ViewById(R.id.sub_title)
    TextView subTitleView;

    private ClassAboutProfileViewListener mListener;

    public ClassAboutProfileView(Context context) {
        super(context);
    }

    public ClassAboutProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ClassAboutProfileView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(ClassAboutProfileViewListener listener) {
        mListener = listener;
    }

    public View getTitleView() {
        return titleView;
    }

    /**
     * cls must not be null. For example, a class where isAdmin is false and isCoAdmin is true
     * still gets the link shown.
     */
    public void bind(Clazz cls) {
        mClass = cls;

        subTitleView.setText(mClass.getSchoolNameWithYear());
        titleView.setText(mClass.getClassName());

        if (cls.isAdmin() || cls.isCoAdmin()) {
            changeProfileView.setVisibility(View.VISIBLE);
        } else {
            changeProfileView.setVisibility(View.GONE);
        }
    }

    /**
     * Both views get the same value, so they always share one alpha; titleView is not touched.
     */
    public void interpolateAlpha(float interpolator) {
        ViewUtils.setAlphaForView(subTitleView, interpolator);
        ViewUtils.setAlphaForView(changeProfileView, interpolator);
    }

    /**
     * Requires setListener beforehand, because mListener has no null check.
     */
    @Click(R.id.change_profile)
    public void clickedChangeProfile() {
        mListener.onClickedChangeProfile(mClass);
    }
}
