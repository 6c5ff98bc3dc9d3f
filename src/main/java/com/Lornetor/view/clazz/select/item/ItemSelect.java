package com.Lornetor.view.clazz.select.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.utils.validator.Validation;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Row showing a class image, the class name and, when present, its class year.
 */
@EViewGroup(R.layout.item_default_title_bottom)
public class ItemSelect extends LinearLayout {

    /**
     * These stay null until the layout is inflated and the views are looked up, so bind must come
     * after that.
     */
    @ViewById(R.id.image) protected RoundedImageView image;
    @ViewById(R.id.title) protected TextView title;
    @ViewById(R.id.sub_title) protected TextView subTitle;

    protected ImageLoader mImageLoader;

    public ItemSelect(Context context) {
        super(context);
    }

    public ItemSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemSelect(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be set before bind, since setClassData uses the loader without a check.
     */
    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void bind(Clazz clazz) {
        setClassData(clazz);
    }

    protected void setClassData(Clazz clazz) {
        // Reset on every bind because rows are recycled.
        image.setOval(false);
        mImageLoader.displayImage(clazz.getMiniUrl(), image);

        title.setText(clazz.getName());

        // Both branches set the visibility, so a recycled row never keeps the previous class's
        // year. GONE also frees the space.
        if (Validation.isNotEmpty(clazz.getClassYear())) {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(clazz.getClassYear());
        } else {
            subTitle.setVisibility(View.GONE);
        }
    }
}
