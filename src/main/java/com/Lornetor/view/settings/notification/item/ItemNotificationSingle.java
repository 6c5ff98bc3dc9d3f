/*
 * List row showing a notification setting's title and, for most sections, a switch. bind stores
 * the setting and wires the switch, so a user toggle writes the new state into the setting and
 * forwards it to the listener. revert and setCheckable later reuse the stored setting and listener
 * to set the switch back or flip it. setListener has to be called before the switch is toggled or
 * setCheckable is called on a CLASS or HOME row, because both paths call mListener directly.
 */
package com.Lornetor.view.settings.notification.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.UserNotiSetting;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_switch)
public class ItemNotificationSingle extends LinearLayout {
    @ViewById(R.id.title)
    protected TextView title;

    @ViewById(R.id.toggle)
    protected SwitchCompat toggle;

    /**
     * Receives switch changes; it is null until setListener is called.
     */
    protected ItemNotificationListener mListener;
    protected UserNotiSetting mSetting;

    public ItemNotificationSingle(Context context) {
        super(context);
    }

    public ItemNotificationSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemNotificationSingle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(ItemNotificationListener listener) {
        mListener = listener;
    }

    public void bind(UserNotiSetting setting) {
        this.mSetting = setting;

        title.setText(mSetting.getTitle(getContext()));

        // CLASS and HOME rows get no visible switch, and their changes reach the listener through
        // setCheckable instead.
        switch (setting.getSettingSection()) {
            case CLASS:
            case HOME:
                toggle.setVisibility(GONE);
                break;
            default:
                toggle.setVisibility(VISIBLE);
                toggle.setChecked(mSetting.isChecked());
                // The listener reads the mSetting field when it fires, so it acts on the setting
                // from the most recent bind, revert or setCheckable.
                toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mSetting.setChecked(isChecked);
                        mListener.onClickedSwitch(mSetting, ItemNotificationSingle.this);
                    }
                });
                break;
        }
    }

    public void revert(UserNotiSetting setting) {
        this.mSetting = setting;
        // Shows the inverse of the given setting's flag; for example, a setting whose flag is true
        // leaves the switch off.
        toggle.setChecked(!mSetting.isChecked());
    }

    public void setCheckable(UserNotiSetting setting) {
        this.mSetting = setting;
        // Flips the switch from its present on-screen state, not from the setting's flag. Only
        // CLASS and HOME rows notify the listener here, since bind gives their hidden switch no
        // change listener.
        toggle.setChecked(!toggle.isChecked());
        switch (mSetting.getSettingSection()) {
            case CLASS:
            case HOME:
                mListener.onClickedSwitch(mSetting, this);
                break;
            default:
                break;
        }
    }
}
