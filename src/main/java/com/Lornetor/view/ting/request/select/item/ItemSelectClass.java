/*
 * Row view for one class in the ting class picker. It extends ItemSelect and uses the
 * item_select_class layout.
 */
package com.Lornetor.view.ting.request.select.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.clazz.select.item.ItemSelect;

import org.androidannotations.annotations.EViewGroup;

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

    /**
     * Stores the row position in the inherited mPosition, then lets setClassData fill the
     * inherited views from the Clazz.
     */
    @Override
    public void bind(int position, Clazz clazz) {
        this.mPosition = position;

        setClassData(clazz);
    }
}
