/*
 * Row view for choosing where a post goes: position 0 stands for the signed-in user's own page,
 * and every other position shows a class. It relies on view fields and setClassData inherited from
 * ItemSelect, and on the image loader being set before bind runs, as the adapter does.
 */
package com.Lornetor.view.ment.write.select.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.User;
import com.Lornetor.session.Session;
import com.Lornetor.view.clazz.select.item.ItemSelect;

import org.androidannotations.annotations.EViewGroup;

/**
 * The annotation ties the row to item_select_class; ItemSelectClass_ inflates that layout and
 * fills the view fields, so rows are built through it.
 */
@EViewGroup(R.layout.item_select_class)
public class ItemSelectClass extends ItemSelect {
    public ItemSelectClass(Context context) {
        super(context);
    }

    public ItemSelectClass(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemSelectClass(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(int position, final Clazz select) {
        // Kept on the inherited field so the rest of the row knows which position it shows.
        mPosition = position;

        // Position 0 never reads the Clazz argument, so a null item there does not fail.
        if (position == 0) {
            setUser();
        } else {
            setClassData(select);
        }
    }

    /**
     * The row for the signed-in user's own wall, which needs no class data.
     */
    private void setUser() {
        // Needs a signed-in user; a null user from the session would throw on getMiniUrl.
        User user = Session.sharedManager().getUser();

        image.setOval(true);
        mImageLoader.displayImage(user.getMiniUrl(), image);

        title.setText(R.string.option_write_post_user_home);
        // The subtitle is removed from layout, not just blanked; a row later reused for a class
        // keeps this and the oval image unless the class binding resets them.
        subTitle.setVisibility(View.GONE);
    }
}
