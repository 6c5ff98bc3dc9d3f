/*
 * A settings row showing a title and a switch for one ClassSetting. bind copies the setting's
 * checked state into the switch and attaches a change listener. Tapping the row waits out the
 * ripple before running DelayedClickRunnable, and setCheckable flips the switch and reports the
 * setting and row to the listener. revert sets the switch against a given setting and marks the
 * row as reverted.
 */
package com.Lornetor.view.settings.clazz.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.ClassSetting;
import com.andexert.library.RippleView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import unnamed.CheckedChangeListener;
import unnamed.DelayedClickRunnable;

@EViewGroup(R.layout.item_settings_clazz_center_content)
public class ItemSwitch extends LinearLayout {
    @ViewById(R.id.title) TextView title;
    @ViewById(R.id.box)  SwitchCompat checkBox;
    @ViewById(R.id.rippleView) RippleView rippleView;

    private ClassSetting mSetting;
    private ItemClassSettingListener mListener;
    private int mPosition;
    private boolean isRevered;

    public ItemSwitch(Context context) {
        super(context);
    }

    public ItemSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(ItemClassSettingListener listener) {
        this.mListener = listener;
    }

    public void bind(ClassSetting model, int position) {
        // Each bind clears the reverted flag so a reused row starts without it.
        isRevered = false;
        this.mSetting = model;
        mPosition = position;
        title.setText(this.mSetting.getTitle());

        checkBox.setChecked(this.mSetting.isChecked());
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
    }

    public void revert(ClassSetting model) {
        isRevered = true;
        this.mSetting = model;

        // The switch is set to the opposite of the model; for example, a checked setting leaves
        // the switch unchecked.
        checkBox.setChecked(!this.mSetting.isChecked());
    }

    public void setCheckable() {
        checkBox.setChecked(!checkBox.isChecked());
        // setListener must have been called first; the listener receives the current setting and
        // this row.
        mListener.onClickedSwitch(mSetting, this);
    }

    @Click(R.id.rippleView)
    public void onClickRippleView() {
        // Delay so the ripple animation can play before the switch toggles
        new Handler().postDelayed(new DelayedClickRunnable(this), 150L);
    }
}
