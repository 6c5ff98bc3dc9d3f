/*
 * List adapter that shows each noticeboard as an ItemSchoolNoticeboard row. It reuses
 * NoticeboardAdapter's items, listener, context and from-feed flag, and only overrides how a row
 * view is built or recycled.
 */
package com.Lornetor.view.school.noticeboards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.model.Noticeboard;
import com.Lornetor.view.noticeboard.clazz.NoticeboardAdapter;
import com.Lornetor.view.school.noticeboards.item.ItemSchoolNoticeboard;
import com.Lornetor.view.school.noticeboards.item.ItemSchoolNoticeboard_;

public class SchoolNoticeboardAdapter extends NoticeboardAdapter {

    public SchoolNoticeboardAdapter(Context context, boolean isFromFeed) {
        super(context, isFromFeed);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Noticeboard item = getItem(position);

        ItemSchoolNoticeboard itemView;

        // A new row is built only when the list has no recycled view to offer; a recycled view is
        // cast, because this adapter only ever returns ItemSchoolNoticeboard rows.
        if (convertView == null) {
            itemView = ItemSchoolNoticeboard_.build(mContext);
        } else {
            itemView = (ItemSchoolNoticeboard) convertView;
        }

        // The listener and data are set on every call, because a recycled row still holds the
        // previous item it showed.
        itemView.setListener(mListener);
        itemView.bind(item, mFromFeed);

        return itemView;
    }
}
