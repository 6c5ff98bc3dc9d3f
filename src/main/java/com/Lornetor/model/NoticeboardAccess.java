/*
 * Permission flags a post carries, read from the JSON keys edit, modify, delete and notify, with
 * accessors, equality and toString from Lombok.
 */
package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class NoticeboardAccess implements Serializable {

    @SerializedName("edit")
    private boolean edit;

    @SerializedName("modify")
    private boolean modify;

    @SerializedName("delete")
    private boolean delete;

    @SerializedName("notify")
    private boolean notify;
}
