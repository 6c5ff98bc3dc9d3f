/*
 * List row for a class that reuses ItemLocalFolder's views and image loader under its own layout.
 * bind fills the image, title and subtitle from a Clazz.
 */
package com.Lornetor.view.profile.user.classes.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.search.media.folder.item.ItemLocalFolder;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(value=R.layout.item_default_title_top)
public class ItemClass extends ItemLocalFolder {

    public ItemClass(Context context) {
        super(context);
    }

    public ItemClass(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemClass(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    // BIND
    public void bind(Clazz clazz) {
        mImageLoader.displayImage(clazz.getMiniUrl(), image);
        title.setText(clazz.getClassName());
        subTitle.setText(clazz.getMembersAndAdministrator(getContext()));
    }
}
