/*
 * Fills one contact row from an Address, building on ItemLocalFolder for the image, title and
 * subtitle views. bind stores the address and position, then sets the photo or a default picture,
 * the name and the phone number. Non-members get a checkbox whose state comes from the listener.
 * Members get a member label instead. A tap is handled 150 ms later and is forwarded only for a
 * non-member whose position has an available country code. In every other case the checkbox is
 * cleared. setListener must be called before bind for non-members, because bind asks the listener
 * for the checked state.
 */
package com.Lornetor.view.invitation.address.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Address;
import com.Lornetor.view.search.media.folder.item.ItemLocalFolder;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_title_top_invitation)
public class ItemSMSInvitation extends ItemLocalFolder {

    public InvitationListener mListener;

    /**
     * Set by bind and read by the delayed click handler. A tap before any bind call finds it null.
     */
    protected Address mAddress;
    public int mPosition;

    @ViewById(R.id.checkbox)
    public CheckBox checkbox;

    @ViewById(R.id.member)
    public TextView member;

    public ItemSMSInvitation(Context context) {
        super(context);
    }

    public ItemSMSInvitation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemSMSInvitation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(InvitationListener listener) {
        this.mListener = listener;
    }

    public void bind(Address address, int position) {
        this.mAddress = address;
        this.mPosition = position;

        // A null photo URI falls back to the profile_nonuser drawable.
        if (address.getPhotoUri() != null) {
            image.setImageURI(address.getPhotoUri());
        }
        else {
            image.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.profile_nonuser));
        }

        title.setText(address.getName());
        subTitle.setText(address.getPhoneNumber());

        // The checked state comes from the listener for this position, not from the view.
        // Rebinding the row to another position therefore shows that position's state.
        if (!address.isMember()) {
            checkbox.setVisibility(VISIBLE);
            checkbox.setChecked(mListener.isChecked(position));
            member.setVisibility(GONE);
        }
        else {
            checkbox.setVisibility(GONE);
            member.setVisibility(VISIBLE);
        }
    }

    public boolean isChecked() {
        return checkbox.isChecked();
    }

    public void check() {
        // Flips the state, despite the name: a checked box becomes unchecked.
        checkbox.setChecked(!checkbox.isChecked());
    }

    @Click(R.id.item_container)
    public void onClickView() {
        new Handler()
                .postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     // mAddress and mPosition are read when the Runnable runs, so
                                     // a bind within the 150 ms applies to the new row data. This
                                     // method never checks the box itself. For a member, or a
                                     // non-member whose country code is unavailable, it only
                                     // clears the box.
                                     if (!mAddress.isMember() && mListener.isAvailableCountryCode(mPosition)) {
                                         mListener.onItemClick(ItemSMSInvitation.this, mPosition);
                                     }
                                     else {
                                         checkbox.setChecked(false);
                                     }
                                 }
                             },
                        150);
    }

}
