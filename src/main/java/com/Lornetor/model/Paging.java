/*
 * Holds the previous and next values a paged JSON response gives for moving between pages.
 */
package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class Paging implements Serializable {

    @SerializedName("previous")
    private String previous;

    @SerializedName("next")
    private String next;
}
