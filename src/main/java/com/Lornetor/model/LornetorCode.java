/*
 * Gson-mapped holder of a single code string, with a factory that converts a JsonObject into it.
 */
package com.Lornetor.model;

import com.Lornetor.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class LornetorCode implements Serializable {

    @SerializedName("code")
    private String code;

    /**
     * If Gson reports a syntax problem, an empty LornetorCode whose code is null is returned
     * instead of an exception.
     */
    public static LornetorCode fromJson(JsonObject jsonObject) {
        try {
            return new Gson().fromJson(jsonObject, LornetorCode.class);

        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            return new LornetorCode();
        }
    }

}
