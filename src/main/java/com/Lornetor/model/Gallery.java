package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

/**
 * An owner's albums as a list response: {"data": [album, ...]}.
 */
@Data
public class Gallery implements Serializable {
    @SerializedName("data") private ArrayList<Folder> galleries;
}
