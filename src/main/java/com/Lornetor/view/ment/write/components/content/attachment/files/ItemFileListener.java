/*
 * Callback through which an ItemFile reports that the user asked to remove its file.
 */
package com.Lornetor.view.ment.write.components.content.attachment.files;

import com.Lornetor.model.File;

public interface ItemFileListener {

    void onDelete(File file);
}
