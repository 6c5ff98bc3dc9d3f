/*
 * Shows a two-option choice of who may post in a class, admin or members, and reports each change.
 * bind sets the checked button from the setting's secondary title. A click on either button or on
 * its title label checks that option, clears the other and passes "admin" or "members" to the
 * listener. The two button fields are assigned by ItemPostingRights_ once the layout is inflated,
 * so bind and clicks work only after that.
 */
package com.Lornetor.view.settings.clazz.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.Lornetor.R;
import com.Lornetor.model.ClassSetting;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_positing_rights)
public class ItemPostingRights extends LinearLayout {

    @ViewById(R.id.admin)
    RadioButton adminButton;

    @ViewById(R.id.members)
    RadioButton membersButton;

    private ClassSetting mSetting;

    /**
     * Receives each selection; setListener must be called before any click, because clickedRadio
     * calls it without a null check.
     */
    private ItemClassSettingListener mListener;

    public ItemPostingRights(Context context) {
        super(context);
    }

    public ItemPostingRights(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemPostingRights(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(ItemClassSettingListener listener) {
        mListener = listener;
    }

    /**
     * Only a secondary title equal to the admin option string checks admin; any other value,
     * including null, checks members. equals is called on the resource string, so a null title is
     * fine but a null setting throws.
     */
    public void bind(ClassSetting setting) {
        mSetting = setting;

        if (getContext().getString(R.string.option_open_class_posting_rights_admin).equals(mSetting.getSecondaryTitle())) {
            adminButton.setChecked(true);
            membersButton.setChecked(false);
        } else {
            adminButton.setChecked(false);
            membersButton.setChecked(true);
        }
    }

    /**
     * A button and its title label lead to the same branch. The other button is cleared by hand so
     * only one stays checked. The listener gets the fixed keys "admin" or "members", not the
     * displayed text, and an id outside these four does nothing.
     */
    @Click({ R.id.admin, R.id.members, R.id.admin_title, R.id.members_title})
    public void clickedRadio(View view) {
        switch(view.getId()) {
            case R.id.admin:
            case R.id.admin_title:
                adminButton.setChecked(true);
                membersButton.setChecked(false);
                mListener.onClickedSelect("admin");
                break;
            case R.id.members:
            case R.id.members_title:
                adminButton.setChecked(false);
                membersButton.setChecked(true);
                mListener.onClickedSelect("members");
                break;
        }
    }

}
