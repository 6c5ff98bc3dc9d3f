/*
 * Detail-screen version of the sub-item header. It keeps the parent's binding and views as they
 * are and changes only the timestamp text, which becomes an absolute date built from a
 * string-resource pattern in the default locale.
 */
package com.Lornetor.view.ment.detail.header.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.view.ments.item.header.SubItemHeader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.sub_item_ment_header)
public class DetailSubItemHeader extends SubItemHeader {
    public DetailSubItemHeader(Context context) {
        super(context);
    }

    public DetailSubItemHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DetailSubItemHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Delegates straight to the parent; this override adds no work of its own.
     */
    @Override
    public void bind(final Ment ment) {
        super.bind(ment);
    }

    /**
     * Reads the creation time from the parent's mMent field as epoch milliseconds for Date. It
     * then formats that time with a pattern re-read from resources and a new SimpleDateFormat on
     * every call.
     */
    @Override
    public String getTimestamp() {
        return new SimpleDateFormat(getContext().getString(R.string.time_y_m_d_t_numeral), Locale.getDefault()).format(new Date(mMent.getCreatedAt()));
    }
}
