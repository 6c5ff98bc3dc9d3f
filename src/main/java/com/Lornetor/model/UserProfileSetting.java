/*
 * Holds one profile settings row: a title, a secondary title and a Tag selecting the row.
 */
package com.Lornetor.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserProfileSetting implements Serializable {

    private String title;
    private String secondaryTitle;
    private Tag tag;

    public enum Tag {
        NAME,
        SCHOOL_GRADE,
        ABOUT,
        GENDER,
        BIRTHDAY
    }
}
