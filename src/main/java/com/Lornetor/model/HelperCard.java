/*
 * Stores whether a helper card with a given id has been shown; equality uses only the id, so two
 * cards that differ only in shown compare equal.
 */
package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(of = "id")
public class HelperCard implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("shown")
    private boolean shown;

    public static HelperCard from(String id, boolean shown) {
        HelperCard helperCard = new HelperCard();
        helperCard.setId(id);
        helperCard.setShown(shown);

        return helperCard;
    }
}
