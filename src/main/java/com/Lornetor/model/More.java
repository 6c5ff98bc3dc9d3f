/*
 * Pairs two int values, an icon and a title, built through the static from factory.
 */
package com.Lornetor.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class More implements Serializable {

    private int icon;
    private int title;

    public static More from(int icon, int title) {

        More more = new More();

        more.setIcon(icon);
        more.setTitle(title);

        return more;
    }
}
