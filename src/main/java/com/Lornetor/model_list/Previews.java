/*
 * A list of Preview items that supports removal by a preview's id, which is passed in as url.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.Preview;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class Previews extends ArrayList<Preview> {

    public void remove(String url) {
        int index = indexOf(url);

        if (index > -1) {
            remove(index);
        }
    }

    /**
     * Returns the position of the first element equal to the first id match, or -1 if none
     * matches. url must not be null.
     */
    private int indexOf(String url) {
        for (Preview preview : this) {
            if (url.equals(preview.getId())) {
                return indexOf(preview);
            }
        }

        return -1;
    }
}
