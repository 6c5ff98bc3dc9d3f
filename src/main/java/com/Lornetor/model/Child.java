/*
 * Gson-mapped serializable record carrying only a name, with Lombok accessors.
 */
package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class Child implements Serializable {

    @SerializedName("name")
    private String name;
}
