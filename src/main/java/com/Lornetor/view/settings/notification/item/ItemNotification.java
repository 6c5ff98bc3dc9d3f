/*
 * Settings row that adds a subtitle and an image to the single-switch row. Binding reuses the
 * parent's title and switch handling, then hides the image and fills the subtitle from the same
 * setting.
 */
package com.Lornetor.view.settings.notification.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.UserNotiSetting;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_title_top_with_switch)
public class ItemNotification extends ItemNotificationSingle {
    @ViewById(R.id.sub_title)
    TextView subTitle;

    @ViewById(R.id.image)
    ImageView image;

    public ItemNotification(Context context) {
        super(context);
    }

    public ItemNotification(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemNotification(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(UserNotiSetting setting) {
        // The parent call must come first: it stores the setting in mSetting, which the subtitle
        // line below reads, so skipping it would leave mSetting stale or null.
        super.bind(setting);
        image.setVisibility(GONE);
        subTitle.setText(mSetting.getSubTitle(getContext()));
    }
}
