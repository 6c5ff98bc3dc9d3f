/*
 * Row view for one friend on the invite screen. It reuses the photo, title and subtitle views and
 * the image loader of ItemLocalFolder, and adds a checkbox and a member label. bind fills the row
 * from a friend and a checked flag, and check flips the box in place after a tap.
 */
package com.Lornetor.view.invitation.mentors.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Mentor;
import com.Lornetor.view.search.media.folder.item.ItemLocalFolder;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Friend row of the invite screen: photo, name, description and whether the friend is picked.
 */
@EViewGroup(R.layout.item_default_title_top_invitation)
public class ItemInviteMember extends ItemLocalFolder {

    @ViewById(R.id.checkbox)
    CheckBox checkbox;

    @ViewById(R.id.member)
    TextView member;

    public ItemInviteMember(Context context) {
        super(context);
    }

    public ItemInviteMember(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemInviteMember(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(Mentor mentor, boolean checked) {
        mImageLoader.displayImage(mentor.getMiniUrl(), image);

        title.setText(mentor.getName());
        subTitle.setText(mentor.getDescription());
        // The member label is hidden on every bind, so a recycled row never shows it.
        member.setVisibility(GONE);
        // Setting the box from the flag overrides any earlier check() made on this reused view.
        checkbox.setChecked(checked);
    }

    /**
     * Toggles rather than sets, so calling it twice restores the original state.
     */
    public void check() {
        checkbox.setChecked(!checkbox.isChecked());
    }
}
