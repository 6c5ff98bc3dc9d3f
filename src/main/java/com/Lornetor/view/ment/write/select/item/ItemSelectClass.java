package com.Lornetor.view.ment.write.select.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import com.Lornetor.model.Clazz;
import com.Lornetor.view.clazz.select.item.ItemSelect;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(2130903177)
public class ItemSelectClass extends ItemSelect {
    public ItemSelectClass(Context context) {
        super(context);
    }

    public ItemSelectClass(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public ItemSelectClass(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(int position, final Clazz select) {
        mPosition = position;

        // Position 0 always shows the user row and ignores select. Every other position shows the
        // class passed in.
        if (position == 0) {
            setUser();
        } else {
            setClassData(select);
        }
    }
}
