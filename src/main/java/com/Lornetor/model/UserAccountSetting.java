/*
 * Lombok data holder that pairs a title and a secondary title with a Tag of ID, EMAIL, PHONE or
 * ROLE.
 */
package com.Lornetor.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserAccountSetting implements Serializable {
    public enum Tag {
        ID,
        EMAIL,
        PHONE,
        ROLE
    }

    private String title;
    private String secondaryTitle;
    private Tag tag;
}
