/*
 * Shows one privacy setting as a row: it hides the image of the title-on-top layout and fills the
 * title and subtitle from UserPrivacySettingUtils. The three view fields are assigned only after
 * the layout is inflated, so bind must not run before that. The row has no behaviour beyond
 * displaying the bound setting.
 */
package com.Lornetor.view.settings.privacy.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.UserPrivacySetting;
import com.Lornetor.utils.model.UserPrivacySettingUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_title_top)
public class ItemPrivacy extends LinearLayout
{
    @ViewById(R.id.title)
    TextView titleView;

    @ViewById(R.id.sub_title)
    TextView subTitleView;

    @ViewById(R.id.image)
    RoundedImageView imageView;

    private UserPrivacySetting mSetting;

    public ItemPrivacy(Context context)
    {
        super(context);
    }

    public ItemPrivacy(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemPrivacy(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both texts are recomputed on every call, so a recycled row fully switches to the new
     * setting, and the image slot is hidden again each time.
     */
    public void bind(UserPrivacySetting setting)
    {
        mSetting = setting;

        imageView.setVisibility( View.GONE );
        titleView.setText( UserPrivacySettingUtils.getTitle(getContext(), mSetting) );
        subTitleView.setText( UserPrivacySettingUtils.getSubTitle(getContext(), mSetting) );

    }
}
