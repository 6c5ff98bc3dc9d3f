/*
 * Shows a class setting as a title and subtitle using the switch layout. The icon and toggle are
 * hidden once the views are bound. bind only copies the two texts.
 */
package com.Lornetor.view.settings.clazz.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.ClassSetting;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_title_top_with_switch)
public class ItemNotification extends LinearLayout {
    @ViewById(R.id.title) TextView title;
    @ViewById(R.id.sub_title) TextView subTitle;
    @ViewById(R.id.image) ImageView icon;
    @ViewById(R.id.toggle) SwitchCompat toggle;

    private ClassSetting mSetting;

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

    @AfterViews
    public void loadViews() {
        // The icon and the toggle are always hidden for this item
        icon.setVisibility(View.GONE);
        toggle.setVisibility(View.GONE);
    }

    /**
     * Never touches the toggle or icon, so they stay hidden as loadViews left them.
     */
    public void bind(ClassSetting setting) {
        mSetting = setting;

        title.setText(mSetting.getTitle());
        // The subtitle is not hidden when the secondary title is empty, unlike in
        // ItemClassSetting.
        subTitle.setText(mSetting.getSecondaryTitle());
    }
}
