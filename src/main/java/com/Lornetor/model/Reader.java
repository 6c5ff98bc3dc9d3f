/*
 * Models a reader of a class notice on top of Target, holding when it was read and which kind of
 * list row it is. The converted read time decides both whether it counts as read and which section
 * title it falls under.
 */
package com.Lornetor.model;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.utils.ViewUtils;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true) public class Reader extends Target {
    public enum ReaderType {LOAD_MORE_UNREADERS, REQUEST_RE_NOTIFY, READERS}

    @SerializedName("read_at") private long readAt;

    /**
     * New instances are ordinary reader rows unless another ReaderType is set.
     */
    private ReaderType readerType = ReaderType.READERS;

    public long getReadAt() {
        return ViewUtils.getTimestamp(readAt);
    }

    public boolean isReader() {
        // A zero converted timestamp is treated as not read.
        return getReadAt() != 0;
    }

    public String getSeperater(Context context) {
        return isReader() ? context.getString(R.string.section_title_class_notice_read) : context.getString(R.string.section_title_class_notice_not_read);
    }
}
