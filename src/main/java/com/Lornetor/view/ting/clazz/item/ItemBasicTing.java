/*
 * Shows one Ting as a compact row with the home class picture, the first target class picture, the
 * class name as title, the school name as subtitle, and an overflow button. Callers must set the
 * ImageLoader before bind and the listener before any click, because both are used without null
 * checks.
 */
package com.Lornetor.view.ting.clazz.item;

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
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_basic_ting)
public class ItemBasicTing extends LinearLayout {
    @ViewById(R.id.home_class_profile) ImageView homeClassProfile;
    @ViewById(R.id.title) TextView title;
    @ViewById(R.id.sub_title) TextView subTitle;
    @ViewById(R.id.target_class_profile) ImageView targetClassProfile;

    private ItemTingListener mListener;
    private ImageLoader mImageLoader;
    private Ting mTing;

    public ItemBasicTing(Context context) {
        super(context);
    }

    public ItemBasicTing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemBasicTing(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageLoader(ImageLoader imageLoader){
        mImageLoader = imageLoader;
    }

    public void setListener(ItemTingListener listener) {
        mListener = listener;
    }

    /**
     * The Ting is kept so that a later overflow click reports this same item. The Ting must have
     * at least one class, because the second picture comes from index 0 of getClasses().
     */
    public void bind(Ting ting) {
        mTing = ting;

        mImageLoader.displayImage(ting.getHome().getSmallUrl(), homeClassProfile);
        mImageLoader.displayImage(ting.getClasses().get(0).getSmallUrl(), targetClassProfile);

        subTitle.setText(mTing.getSchoolName(getContext()));
        title.setText(mTing.getClassName());
    }

    @Click(R.id.overflow)
    public void clickedOverflow(View view){
        // Passes the clicked overflow view together with the last bound Ting. Before the first
        // bind, that Ting is null.
        mListener.onClickedOverflow(view, mTing);
    }
}
