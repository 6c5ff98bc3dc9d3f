/*
 * Row view for one user setting. bind shows the title and, when the setting has a non-empty
 * sub-description, a colored subtitle. For the version setting, a positive stored update-check
 * count appends an update-available note and turns the subtitle pink. Otherwise the plain
 * sub-description is shown in green.
 */
package com.Lornetor.view.settings.user.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.UserSetting;
import com.Lornetor.session.Session;
import com.Lornetor.utils.validator.Validation;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_user_setting)
public class ItemUserSetting extends LinearLayout {
    @ViewById(R.id.title)
    TextView titleView;

    @ViewById(R.id.sub_title)
    TextView subTitleView;

    private UserSetting mSetting;

    public ItemUserSetting(Context context) {
        super(context);
    }

    public ItemUserSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemUserSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The views must be bound before this is called. The setting is kept in mSetting, which
     * setSubDescription also reads.
     */
    public void bind(UserSetting setting) {
        this.mSetting = setting;
        this.titleView.setText(this.mSetting.getTitle());
        if(Validation.isNotEmpty(this.mSetting.getSubDesc())) {
            subTitleView.setVisibility(View.VISIBLE);
            setSubDescription(this.mSetting);
        }
        else {
            subTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Set sub description
     *
     * @param setting
     */
    private void setSubDescription(UserSetting setting) {
        // The count comes from the shared session under key_update_check. For example, 0 gives the
        // plain text in green, while 1 with a VERSION tag gives the sub-description followed by
        // the update note, in pink.
        int checkVersionCount = Session.sharedManager().loadInt("key_update_check");

        if (checkVersionCount > 0 && setting.getTag() == UserSetting.Tag.VERSION) {
            this.subTitleView.setText(String.format("%s%s", mSetting.getSubDesc(), getContext().getString(R.string.btn_support_update_available)));
            this.subTitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.pink_600));
        } else {
            this.subTitleView.setText(mSetting.getSubDesc());
            this.subTitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.green_500));
        }
    }
}
