/*
 * Holds announcements in order and replaces or removes an entry by equality.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.Announcement;

import java.util.ArrayList;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true) @EqualsAndHashCode(callSuper = true)
public class Announcements extends ArrayList<Announcement> {
    public void put(Announcement announcement) {
        // The announcement must already be present, since indexOf gives -1 otherwise.
        int index = indexOf(announcement);
        set(index, announcement);
    }

    public void delete(Announcement announcement) {
        remove(announcement);
    }
}
