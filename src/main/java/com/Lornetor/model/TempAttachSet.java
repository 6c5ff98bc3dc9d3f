/*
 * Holds one string per rendition of an uploaded image, keyed in JSON by pixel size 40 through
 * 1280, plus original. The numeric keys aren't valid Java identifiers, so SerializedName maps each
 * one to a sizeNN field. Lombok keeps the hand-written accessors in place of generating its own.
 */
package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class TempAttachSet implements Serializable{
    /**
     * A size missing from the JSON stays null, and nothing here falls back to another size, so
     * callers must check the field they read.
     */
    @SerializedName("40") private String size40;
    @SerializedName("80") private String size80;
    @SerializedName("160") private String size160;
    @SerializedName("320") private String size320;
    @SerializedName("640") private String size640;
    @SerializedName("1280") private String size1280;
    /**
     * This entry is the one TempImage.getFileName returns.
     */
    @SerializedName("original") private String original;

    public String getSize40() {
        return size40;
    }

    public void setSize40(String size40) {
        this.size40 = size40;
    }

    public String getSize80() {
        return size80;
    }

    public void setSize80(String size80) {
        this.size80 = size80;
    }

    public String getSize160() {
        return size160;
    }

    public void setSize160(String size160) {
        this.size160 = size160;
    }

    public String getSize320() {
        return size320;
    }

    public void setSize320(String size320) {
        this.size320 = size320;
    }

    public String getSize640() {
        return size640;
    }

    public void setSize640(String size640) {
        this.size640 = size640;
    }

    public String getSize1280() {
        return size1280;
    }

    public void setSize1280(String size1280) {
        this.size1280 = size1280;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }
}
