/*
 * Carries a file's path and name as sent in JSON under filepath and filename, and fromJson builds
 * it from a Gson JsonObject.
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
public class TempFile implements Serializable {

    /**
     * The JSON keys are all lowercase while the fields are camel case; SerializedName ties them
     * together.
     */
    @SerializedName("filepath") private String filePath;
    @SerializedName("filename") private String fileName;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public static TempFile fromJson(JsonObject object) {
        TempFile fileInfo;
        try {
            fileInfo = new Gson().fromJson(object, TempFile.class);
        } catch (JsonSyntaxException e) {
            // A syntax error is logged and replaced by an empty instance with both fields null, so
            // callers still need to check the fields.
            AppUtils.printStackTrace(e);
            fileInfo = new TempFile();
        }

        return fileInfo;
    }
}
