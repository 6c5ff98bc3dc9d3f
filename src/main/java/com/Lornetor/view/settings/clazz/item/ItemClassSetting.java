/*
 * Shows one class setting as a title with an optional subtitle, and hides the image view once the
 * views are bound. bind sets the texts and hides the subtitle when the secondary title is empty.
 * It picks the text colours from the setting's tag and the learnMore flag.
 */
package com.Lornetor.view.settings.clazz.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.ClassSetting;
import com.Lornetor.utils.validator.Validation;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_title_top)
public class ItemClassSetting extends LinearLayout {
    @ViewById(R.id.title) TextView title;
    @ViewById(R.id.sub_title) TextView subTitle;
    @ViewById(R.id.image) RoundedImageView image;

    private ItemClassSettingListener mListener;
    private ClassSetting mSetting;

    public ItemClassSetting(Context context) {
        super(context);
    }

    public ItemClassSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemClassSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(ItemClassSettingListener listener) {
        mListener = listener;
    }

    @AfterViews
    public void loadViews() {
        // Hidden once when views are bound; bind never changes the image again.
        image.setVisibility(View.GONE);
    }

    public void bind(ClassSetting setting, boolean learnMore) {
        mSetting = setting;
        
        title.setText(mSetting.getTitle());

        // Visibility is set in both branches, so a view bound again does not keep the previous
        // setting's subtitle state.
        if (Validation.isNotEmpty(mSetting.getSecondaryTitle())) {
            subTitle.setVisibility(VISIBLE);
            subTitle.setText(mSetting.getSecondaryTitle());
        } else {
            subTitle.setVisibility(GONE);
        }

        // CITY, and COUNTRY unless learnMore is set, are shown greyed out
        if (mSetting.getTag() == ClassSetting.Tag.CITY || (!learnMore && mSetting.getTag() == ClassSetting.Tag.COUNTRY)) {
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.black_26));
            subTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.black_26));
        } else {
            // Any other tag, and COUNTRY when learnMore is true, gets the darker title and
            // subtitle colours. Both branches set both colours, so a view bound again does not
            // keep grey text from a previous setting.
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.black_87));
            subTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.black_54));
        }
    }
}
