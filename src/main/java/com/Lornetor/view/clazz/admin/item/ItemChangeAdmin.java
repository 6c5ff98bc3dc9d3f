/*
 * A member row with a radio button, reusing the inherited image, title and subtitle views to show
 * the member's picture, name and role. bind copies a Member into the row and remembers its
 * position. A tap on the row container reports that position to the ChangeAdminListener after a
 * short delay.
 */
package com.Lornetor.view.clazz.admin.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import com.Lornetor.R;
import com.Lornetor.model.Member;
import com.Lornetor.view.search.media.folder.item.ItemLocalFolder;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_change_admin_member)
public class ItemChangeAdmin extends ItemLocalFolder {

    @ViewById(R.id.radio)
    protected RadioButton radio;

    protected int mPosition;

    protected ChangeAdminListener mListener;

    public ItemChangeAdmin(Context context) {
        super(context);
    }

    public ItemChangeAdmin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemChangeAdmin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(ChangeAdminListener listener) {
        mListener = listener;
    }

    public void bind(Member member, int position) {
        mPosition = position;

        mImageLoader.displayImage(member.getMiniUrl(), image);
        title.setText(member.getName());
        subTitle.setText(member.getRole(getContext()));
        subTitle.setVisibility(View.VISIBLE);

        // The radio mirrors the member's selected flag on every bind, so a reused row does not
        // keep the previous member's check.
        if (member.isSelected()) {
            radio.setChecked(true);
        } else {
            radio.setChecked(false);
        }
    }

    public boolean isChecked() {
        return radio.isChecked();
    }

    /**
     * check and uncheck change only the radio, not the Member, so a later bind resets the radio
     * from the Member's own flag.
     */
    public void check() {
        radio.setChecked(true);
    }

    public void uncheck() {
        radio.setChecked(false);
    }

    @Click(R.id.checkable_container)
    public void onClickView() {
        // The listener runs 150 ms later on the thread that handled the click and reads mPosition
        // at that moment, so a rebind within that window reports the new position.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListener.onItemClick(ItemChangeAdmin.this, mPosition);
            }
        }, 150);
    }
}
