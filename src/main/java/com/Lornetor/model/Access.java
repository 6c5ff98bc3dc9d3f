/*
 * Holds a set of permission flags read from JSON, where each boolean field is bound to a can_ key;
 * Lombok supplies the no-argument constructor, accessors, equality and string form.
 */
package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor @Data
public class Access implements Serializable {
    @SerializedName("can_read")
    private boolean readable;

    @SerializedName("can_write")
    private boolean writable;

    @SerializedName("can_modify")
    private boolean modifiable;

    @SerializedName("can_edit")
    private boolean editable;

    @SerializedName("can_use")
    private boolean usable;

    @SerializedName("can_notify")
    private boolean notifiable;

    @SerializedName("can_delete")
    private boolean deletable;
}
