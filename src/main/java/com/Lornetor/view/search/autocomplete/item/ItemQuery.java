package com.Lornetor.view.search.autocomplete.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.androidannotations.annotations.EViewGroup;

/**
 * Base row of the pickers that filter as the user types (schools, countries). Each subclass
 * inflates its own layout and binds its own result.
 */
@EViewGroup
public class ItemQuery extends LinearLayout {

    public ItemQuery(Context context) {
        super(context);
    }

    public ItemQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemQuery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
