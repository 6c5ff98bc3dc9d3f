/*
 * Builds the list of submenu entries, each made of an icon and a label resource, for a class or
 * for a user. Optional entries are added only when the matching access section is readable, and
 * the list order follows the order of the checks.
 */
package com.Lornetor.model_list;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.More;
import com.Lornetor.model.User;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class Mores extends ArrayList<More> {

    public static Mores from(Clazz clazz) {
        Mores mores = new Mores();
        if (clazz.getClassAccess().getTing().isReadable()) {
            mores.add(More.from(R.drawable.ic_submenu_ting, R.string.subnav_class_ting));
        }

        if (clazz.getClassAccess().getCounseling().isReadable()) {
            mores.add(More.from(R.drawable.ic_submenu_counseling, R.string.subnav_class_counseling));
        }

        // Invite and settings are always present and come after any ting and counseling entries,
        // so a class menu has two to four items.
        mores.add(More.from(R.drawable.ic_submenu_invite, R.string.subnav_class_invite));
        mores.add(More.from(R.drawable.ic_submenu_settings, R.string.subnav_class_settings));
        return mores;
    }

    /**
     * A user menu holds at most three entries and is empty when none of the three sections is
     * readable.
     */
    public static Mores from(User user) {
        Mores mores = new Mores();
        if (user.getAccess().getFriends().isReadable()) {
            mores.add(More.from(R.drawable.ic_submenu_friends, R.string.subnav_user_friends));
        }

        if (user.getAccess().getFavorites().isReadable()) {
            mores.add(More.from(R.drawable.ic_submenu_bookmark, R.string.subnav_user_bookmarks));
        }

        if (user.getAccess().getMybox().isReadable()) {
            mores.add(More.from(R.drawable.ic_submenu_box, R.string.subnav_user_mybox));
        }
        return mores;
    }
}
