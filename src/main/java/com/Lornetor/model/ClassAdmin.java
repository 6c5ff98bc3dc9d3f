/*
 * Gson-mapped class admin entry whose equality and hashCode use only id, so two entries with the
 * same id but different name or secondary flag compare equal.
 */
package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(of = {"id"})
public class ClassAdmin implements Serializable {

    @SerializedName("id")
    protected String id;

    @SerializedName("name")
    protected String name;

    @SerializedName("is_secondary")
    protected boolean secondary;

}
