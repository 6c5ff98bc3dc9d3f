/*
 * A noticeboard list item that keeps all the behaviour of ItemNoticeboard and only binds it to the
 * school layout item_noticeboard_school; each constructor passes its arguments straight to the
 * matching parent constructor.
 */
package com.Lornetor.view.school.noticeboards.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.view.noticeboard.clazz.item.ItemNoticeboard;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.item_noticeboard_school)
public class ItemSchoolNoticeboard extends ItemNoticeboard {
    public ItemSchoolNoticeboard(final Context context) {
        super(context);
    }

    public ItemSchoolNoticeboard(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemSchoolNoticeboard(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }
}
