/*
 * List row that shows a UserProfileSetting as its title with the secondary text beneath, keeping
 * the image view hidden.
 */
package com.Lornetor.view.settings.profile.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.UserProfileSetting;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Row of the profile settings: the field name over its current value. Create rows through
 * ItemProfileSetting_.build.
 */
@EViewGroup(R.layout.item_default_title_top)
public class ItemProfileSetting extends LinearLayout {

    private UserProfileSetting mSetting;

    @ViewById(R.id.title)
    TextView titleView;

    @ViewById(R.id.image)
    RoundedImageView imageView;

    @ViewById(R.id.sub_title)
    TextView subtitleView;

    public ItemProfileSetting(Context context) {
        super(context);
    }

    public ItemProfileSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemProfileSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The views exist only after onFinishInflate has bound them, so bind must come after it; the
     * image is hidden on each bind, so a reused row never shows one.
     */
    public void bind(UserProfileSetting setting) {
        mSetting = setting;

        imageView.setVisibility(View.GONE);

        titleView.setText(mSetting.getTitle());
        subtitleView.setText(mSetting.getSecondaryTitle());
    }
}
