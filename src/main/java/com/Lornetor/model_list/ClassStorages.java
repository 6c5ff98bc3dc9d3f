/*
 * Keeps display rows for storage alongside the video Folders and Classboxes they came from, and
 * exposes the classbox paging. Folder rows must be added before any classbox rows, because
 * getClassbox and getFolder map a row back by its position.
 */
package com.Lornetor.model_list;

import android.content.Context;

import com.Lornetor.model.ClassStorage;
import com.Lornetor.model.Classbox;
import com.Lornetor.model.Folder;
import com.Lornetor.model.Paging;
import com.Lornetor.utils.validator.Validation;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data @ToString(callSuper = true) @EqualsAndHashCode(callSuper = true)
public class ClassStorages extends ArrayList<ClassStorage>{
    private Folders videos = new Folders();
    private Classboxes classboxes = new Classboxes();

    public void add(Folder folder, Context context) {
        videos.add(folder);
        add(ClassStorage.from(folder, context));
        get(size() - 1).setLastItem(true);
    }

    public void add(Classboxes classboxes, Context context) {
        this.classboxes.addAll(classboxes);

        for (Classbox classbox : classboxes) {
            add(ClassStorage.from(classbox, context));
        }
    }

    /**
     * With 2 folders and 3 classboxes, the row at index 3 maps to 3 - 2 = 1, the second classbox.
     */
    public Classbox getClassbox(ClassStorage classStorage) {
        int index = indexOf(classStorage);

        // Classbox entries follow the video folders in this list
        index -= videos.size();

        return classboxes.get(index);
    }

    /**
     * Valid only for rows before the first classbox row, where row index equals folder index.
     */
    public Folder getFolder(ClassStorage classStorage) {
        int index = indexOf(classStorage);

        return videos.get(index);
    }

    public boolean hasNext() {
        return classboxes != null &&
                classboxes.getPaging() != null &&
                Validation.isNotEmpty(classboxes.getPaging().getNext());
    }

    /**
     * Assumes paging is set whenever classboxes is; check hasNext first.
     */
    public String next() {
        return classboxes != null ? classboxes.getPaging().getNext() : "";
    }

    public Paging getPaging() {
        return classboxes != null ? classboxes.getPaging() : null;
    }
}
