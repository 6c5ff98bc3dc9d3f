/*
 * Row model for a storage list, built by the two from factories either from a Classbox, as a FILES
 * row, or from a Folder, as a VIDEOS row. Equality uses only id. The section decides which
 * localized header getSection(Context) returns, and only the Folder factory sets a thumbnail url.
 */
package com.Lornetor.model;

import android.content.Context;

import com.Lornetor.R;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(of = {"id"})
public class ClassStorage implements Serializable {

    public enum Section {
        VIDEOS,
        FILES,
    }

    private String name, size, id;
    private Section section;
    private boolean isLastItem;
    private String url;

    // Any section other than VIDEOS, null included, gets the file header.
    public String getSection(Context context) {
        if (getSection() == Section.VIDEOS) {
            return context.getString(R.string.section_title_videos);

        } else {
            return context.getString(R.string.section_title_class_storage_file);
        }
    }

    public static ClassStorage from(Classbox classbox, Context context) {
        ClassStorage storage = new ClassStorage();
        storage.setName(classbox.getYearMonth());
        storage.setSize(classbox.getNumbers(context));
        // The id is the Classbox period string, so two rows for the same period compare equal.
        storage.setId(classbox.getDate());
        storage.setSection(Section.FILES);

        return storage;
    }

    public static ClassStorage from(Folder folder, Context context) {
        ClassStorage storage = new ClassStorage();
        storage.setName(folder.getName());
        storage.setSize(folder.getSize(context));
        storage.setId(folder.getId());
        storage.setSection(Section.VIDEOS);
        storage.setUrl(folder.getSmallUrl());

        return storage;
    }

}
