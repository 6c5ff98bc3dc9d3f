/*
 * Carries only a string id read from the JSON id key, and is Serializable.
 */
package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor @Data
public class Announcement implements Serializable {
    @SerializedName("id")
    private String id;
}
