/*
 * Shows a class setting with a profile image, a title and a subtitle. Once the views are bound,
 * loadViews sets up the image loader through ViewUtils. bind then has that loader display the
 * setting's profile in the image view, and sets both texts in the darker colours.
 */
package com.Lornetor.view.settings.clazz.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.ClassSetting;
import com.Lornetor.utils.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_title_top)
public class ItemEditProfile extends LinearLayout {
    @ViewById(R.id.title) TextView title;
    @ViewById(R.id.sub_title) TextView subTitle;
    @ViewById(R.id.image) RoundedImageView image;

    private ClassSetting mSetting;

    /**
     * The library's shared singleton, taken when the view is constructed; loadViews initialises it
     * before any bind can run.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    public ItemEditProfile(Context context) {
        super(context);
    }

    public ItemEditProfile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemEditProfile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    public void loadViews() {
        ViewUtils.initImageLoader(getContext(), mImageLoader);
    }

    public void bind(ClassSetting setting) {
        mSetting = setting;

        // Universal Image Loader loads in the background, so this call returns before the image
        // appears.
        mImageLoader.displayImage(mSetting.getProfile(), image);

        title.setText(mSetting.getTitle());
        subTitle.setText(mSetting.getSecondaryTitle());

        // Colours are fixed here, unlike ItemClassSetting, which greys some tags.
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.black_87));
        subTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.black_54));
    }
}
