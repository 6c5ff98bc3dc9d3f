/*
 * Holds the fields of a comment to post, checks them with isValid and flattens them into string
 * pairs with toSerialize. The check logs the first problem found and returns false rather than
 * throwing.
 */
package com.Lornetor.params;

import com.Lornetor.model.File;
import com.Lornetor.model.Photo;
import com.Lornetor.model.Sticker;
import com.Lornetor.params.exception.InvalidParamsException;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.validator.Validation;

import java.util.HashMap;

import lombok.Data;

@Data
public class CommentParams {
    private String parentType;
    private String parentId;

    private String message;
    private String messageText;

    private Photo photo;
    private File file;
    private Sticker sticker;

    /**
     * Checks run in order and stop at the first failure: parent type, parent id, some content
     * (message, messageText, photo, file or sticker), then a messageText length of at most 3000. A
     * comment with only a photo passes; a 3001-character messageText fails.
     */
    public boolean isValid() {
        boolean result = false;

        if (!Validation.isNotEmpty(parentType)) {
            CLog.w(new InvalidParamsException("Parent type is necessary"));

        } else if (!Validation.isNotEmpty(parentId)) {
            CLog.w(new InvalidParamsException("Parent id is necessary"));

        } else if (!Validation.isNotEmpty(message) && !Validation.isNotEmpty(messageText) && photo == null && file == null && sticker == null) {
            CLog.w(new InvalidParamsException("content is necessary"));

        } else if (messageText != null && messageText.length() > 3000) {
            CLog.w(new InvalidParamsException("content length is up to 3000"));

        } else {
            result = true;
        }

        return result;
    }

    /**
     * Unset fields go in as null values, photo and file are not added, and a sticker contributes
     * only its id.
     */
    public HashMap<String, String> toSerialize() {
        HashMap<String, String> params = new HashMap<>();

        params.put("parent_type", parentType);
        params.put("parent_id", parentId);
        params.put("message_text", messageText);
        params.put("message", message);

        if (sticker != null) {
            params.put("sticker", sticker.getId());
        }

        CLog.e("commentParams : " + params);

        return params;
    }
}
