/*
 * Holds yes/no permission flags that Gson fills from the JSON keys named in the annotations, with
 * Lombok generating the accessors; a key absent from the JSON leaves its flag false.
 */
package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class MentAccess implements Serializable {

    @SerializedName("edit") private boolean edit;
    @SerializedName("modify") private boolean modify;
    @SerializedName("modify_privacy") private boolean modifyPrivacy;
    @SerializedName("delete") private boolean delete;
    @SerializedName("share") private boolean share;
    @SerializedName("comment") private boolean comment;
    @SerializedName("announce") private boolean announce;
    @SerializedName("report") private boolean report;
    @SerializedName("topic") private boolean topic;
}
