/*
 * Class row for the invite picker; unlike the write-post row, every position, 0 included, is bound
 * as a class through the inherited setClassData.
 */
package com.Lornetor.view.profile.user.invite.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.clazz.select.item.ItemSelect;

import org.androidannotations.annotations.EViewGroup;

/**
 * Tied to item_select_class; ItemSelectClass_ inflates it and fills the inherited view fields.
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
    public void bind(int position, Clazz select) {
        // The position is stored before the class data is drawn, and no position is treated
        // specially.
        mPosition = position;
        setClassData(select);
    }
}
